package app.arcade;

import java.util.Random;

/** The key the stages read (1 up, 2 down, 3 left, 4 right, 5 action) and their dice. */
public class Controls {
    public static int input;
    public static Random random = new Random();
}
