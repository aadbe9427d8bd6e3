package com.dalmelin.manager.services.annotation;

/** Marks a type whose names the server's JSON uses. */
public interface KeepMe {
}
