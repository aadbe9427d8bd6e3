/*
 * Keys for the name and extension parts of the map built when naming a downloaded advertise file.
 */
package com.dalmelin.manager.services;

public enum FileKey{
    filename,extention
}
