/*
 * Runs a falling-block game on a 12 by 21 grid indexed [x][y], where columns 0 and 11 are walls,
 * row 20 is the floor, and columns 1 to 10 by rows 0 to 19 are playable. savedField keeps the
 * locked stack, and moveDown and handleInput both start by rebuilding field from it plus the walls
 * and floor, so the falling piece is tested against the stack and never against itself. When
 * checkCollision finds a filled cell under the piece, lockPiece stamps the piece, clears full
 * rows, saves field back to savedField, promotes nextShape to currentShape and draws a new
 * nextShape. render draws savedField plus the piece into display, shifted one column left. reset
 * must run first, since it builds the shapes, draws the first two pieces and seeds savedField.
 */
package app.arcade.stage;

import app.arcade.tetris.Controls;
import app.arcade.tetris.game.Board;

public class FieldState extends Board {
    /**
     * Ten playable columns plus one wall on each side; the 21 rows are twenty playable rows plus
     * the floor row.
     */
    private static final int BOARD_WIDTH = 12;
    private static final int BOARD_HEIGHT = 21;

    /**
     * Working grid holding the stack, walls and floor, rebuilt before each move; moveDown also
     * writes the piece's cells into it as 1.
     */
    public int[][] field = new int[BOARD_WIDTH][BOARD_HEIGHT];
    /**
     * Locked cells only: lockPiece copies the whole field here, walls and floor included, and
     * render reads columns 1 to 10 from it.
     */
    public int[][] savedField = new int[BOARD_WIDTH][BOARD_HEIGHT];

    /**
     * Field coordinates of the shape's cell [0][0]; render draws that cell at display column
     * pieceX - 1.
     */
    public int pieceX, pieceY;
    public int[][] currentShape = new int[4][4];
    public int[][] nextShape = new int[4][4];
    public int[][] rotationBuffer = new int[4][4];
    public int[][] shapeI, shapeO, shapeJ, shapeL, shapeZ, shapeS, shapeT;

    /**
     * Types of the last three spawns, written in turn into slots 0 to 2 as recentIndex cycles 0,
     * 1, 2; spawnPiece rejects any type found in those slots.
     */
    public int[] recentPieces = new int[4];
    public int recentIndex;

    @Override
    public void moveDown() {
        // Rebuilds the working grid so the tests below see only the locked stack and the borders.
        clearField();

        for (int y = 0; y < 20; y++) {
            for (int x = 1; x < 11; x++) {
                field[x][y] = savedField[x][y];
            }
        }

        // A new piece overlapping the stack at the spawn point ends the game
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The test uses the fixed spawn column 5 and rows 0 to 3, not pieceX and pieceY.
                if (field[5 + x][y] != 0 && currentShape[x][y] != 0) {
                    Board.state = 4;
                }
            }
        }

        // If this locks the piece, lockPiece sets pieceY to -1, so the increment below puts the
        // new piece at row 0.
        checkCollision();
        pieceY++;

        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                if (currentShape[x][y] != 0) {
                    field[pieceX + x][pieceY + y] = 1;
                }
            }
        }
    }

    @Override
    public void render() {
        // display has no wall columns, so field column x + 1 maps to display column x.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 10; x++) {
                display[x][y] = savedField[x + 1][y];
            }
        }

        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Cells at negative rows are not drawn.
                if (currentShape[x][y] != 0 && pieceY + y >= 0) {
                    display[pieceX - 1 + x][pieceY + y] = 1;
                }
            }
        }
    }

    @Override
    public void showNextPiece() {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Only nonzero cells are copied, so preview cells under empty parts of nextShape
                // keep their previous values.
                if (nextShape[x][y] != 0) {
                    preview[x][y] = nextShape[x][y];
                }
            }
        }
    }

    @Override
    public void handleInput() {
        clearField();

        // Same rebuild as in moveDown; it removes the piece cells that moveDown stamped, so the
        // sideways and rotation tests below do not hit the piece's own cells.
        for (int y = 0; y < 20; y++) {
            for (int x = 1; x < 11; x++) {
                field[x][y] = savedField[x][y];
            }
        }

        // 2: drop, 3: left, 4: right, 5: rotate
        switch (Controls.pressedKey) {
            case 2:
                moveDown();
                return;

            case 3:
                // The shape is tested one column to the left, with cells outside the grid ignored
                // and the wall at column 0 blocking. Example: with pieceX 1 and a filled cell at x
                // 0, fieldX is 0, the wall there is 1, and the move is refused without a sound.
                for (int y = 0; y < 4; y++) {
                    for (int x = 0; x < 4; x++) {
                        int fieldX = pieceX - 1 + x;
                        int fieldY = pieceY + y;
                        if (fieldX >= 0 && fieldX < BOARD_WIDTH &&
                                fieldY >= 0 && fieldY < BOARD_HEIGHT) {
                            if (field[fieldX][fieldY] != 0 && currentShape[x][y] != 0) {
                                return;
                            }
                        }
                    }
                }
                pieceX--;
                playSound(4);
                return;

            case 4:
                // Mirror of the left check, testing one column to the right, where the wall at
                // column 11 blocks.
                for (int y = 0; y < 4; y++) {
                    for (int x = 0; x < 4; x++) {
                        int fieldX = pieceX + 1 + x;
                        int fieldY = pieceY + y;
                        if (fieldX >= 0 && fieldX < BOARD_WIDTH &&
                                fieldY >= 0 && fieldY < BOARD_HEIGHT) {
                            if (field[fieldX][fieldY] != 0 && currentShape[x][y] != 0) {
                                return;
                            }
                        }
                    }
                }
                pieceX++;
                playSound(4);
                return;

            case 5:
                // Sound 2 plays before rotatePiece runs, so it is heard even when the rotation is
                // refused.
                playSound(2);
                rotatePiece();
                return;

            default:
                return;
        }
    }

    @Override
    public void reset() {
        delay = 40;
        pieceX = 5;
        pieceY = 0;

        initShapes();
        // The zeroed history counts as three recent picks of type 0, so spawnPiece cannot draw
        // shapeI until all three slots have been overwritten, which takes three draws.
        recentPieces[0] = recentPieces[1] = recentPieces[2] = recentPieces[3] = 0;
        recentIndex = 0;

        clearField();
        // The first draw is moved into currentShape and a second draw fills nextShape, so a
        // preview exists from the start.
        spawnPiece();
        Controls.copy(currentShape, nextShape);
        spawnPiece();

        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                if (pieceY + y >= 0 && currentShape[x][y] != 0 && pieceY + y >= 0) {
                    field[pieceX + x][pieceY + y] = currentShape[x][y];
                }
            }
        }

        // savedField is cleared after the stamp above, so that stamp does not become part of the
        // saved stack.
        for (int y = 0; y < BOARD_HEIGHT; y++) {
            for (int x = 0; x < BOARD_WIDTH; x++) {
                savedField[x][y] = 0;
            }
        }

        // Random garbage rows at the bottom of the stack
        for (int y = 0; y < startHeight - 1; y++) {
            // Rows fill from row 19 upward, each interior cell with even odds; a startHeight of 3
            // fills rows 19 and 18, and a startHeight of 1 or less adds no rows.
            for (int x = 1; x < 11; x++) {
                if (Controls.random.nextBoolean()) {
                    savedField[x][19 - y] = 1;
                } else {
                    savedField[x][19 - y] = 0;
                }
            }
        }
    }

    /**
     * The first index of each literal is x, so each literal row is one column of the shape: shapeI
     * is a vertical bar in column 0, and shapeT is a column of three with one cell at x 1, y 1.
     * Each call replaces the arrays themselves.
     */
    public final void initShapes() {
        shapeI = new int[][]{
                {1, 1, 1, 1},
                {0, 0, 0, 0},
                {0, 0, 0, 0},
                {0, 0, 0, 0}
        };

        shapeO = new int[][]{
                {1, 1, 0, 0},
                {1, 1, 0, 0},
                {0, 0, 0, 0},
                {0, 0, 0, 0}
        };

        shapeJ = new int[][]{
                {0, 0, 1, 0},
                {1, 1, 1, 0},
                {0, 0, 0, 0},
                {0, 0, 0, 0}
        };

        shapeZ = new int[][]{
                {1, 1, 0, 0},
                {0, 1, 1, 0},
                {0, 0, 0, 0},
                {0, 0, 0, 0}
        };

        shapeS = new int[][]{
                {0, 1, 1, 0},
                {1, 1, 0, 0},
                {0, 0, 0, 0},
                {0, 0, 0, 0}
        };

        shapeL = new int[][]{
                {1, 1, 1, 0},
                {0, 0, 1, 0},
                {0, 0, 0, 0},
                {0, 0, 0, 0}
        };

        shapeT = new int[][]{
                {1, 0, 0, 0},
                {1, 1, 0, 0},
                {1, 0, 0, 0},
                {0, 0, 0, 0}
        };
    }

    /**
     * Looks one row below every filled cell of the piece; because field holds the floor at row 20,
     * a piece resting on row 19 locks. Example: with pieceY 16 and a filled cell at y 3, row 20 is
     * checked, the floor is found and lockPiece is called once.
     */
    public final void checkCollision() {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                if (pieceX + x >= 0 && pieceX + x < BOARD_WIDTH &&
                        pieceY + y + 1 >= 0 && pieceY + y + 1 < BOARD_HEIGHT) {
                    if (currentShape[x][y] != 0 && field[pieceX + x][pieceY + y + 1] != 0) {
                        lockPiece();
                        return;
                    }
                }
            }
        }
    }

    public final void clearField() {
        // Only the interior is zeroed; the walls and floor are rewritten below each time.
        for (int y = 0; y < 20; y++) {
            for (int x = 1; x < 11; x++) {
                field[x][y] = 0;
            }
        }

        // Walls on both sides and a floor at the bottom
        for (int y = 0; y < BOARD_HEIGHT; y++) {
            field[0][y] = 1;
        }

        for (int y = 0; y < BOARD_HEIGHT; y++) {
            field[BOARD_WIDTH - 1][y] = 1;
        }

        for (int x = 0; x < BOARD_WIDTH; x++) {
            field[x][BOARD_HEIGHT - 1] = 1;
        }
    }

    public final void spawnPiece() {
        int pieceType;
        // Redraws until the type is none of the three remembered ones; with three distinct types
        // stored, four of the seven remain possible.
        do {
            pieceType = Controls.random.nextInt(7);
        } while (pieceType == recentPieces[0] || pieceType == recentPieces[1] || pieceType == recentPieces[2]);

        recentPieces[recentIndex] = pieceType;
        recentIndex = (recentIndex + 1) % 3;

        // Type numbers do not follow the order of the field declarations: 2 is S, 3 is L, 4 is Z
        // and 5 is J.
        switch (pieceType) {
            case 0:
                Controls.copy(nextShape, shapeI);
                break;
            case 1:
                Controls.copy(nextShape, shapeO);
                break;
            case 2:
                Controls.copy(nextShape, shapeS);
                break;
            case 3:
                Controls.copy(nextShape, shapeL);
                break;
            case 4:
                Controls.copy(nextShape, shapeZ);
                break;
            case 5:
                Controls.copy(nextShape, shapeJ);
                break;
            case 6:
                Controls.copy(nextShape, shapeT);
                break;
        }
    }

    public final void lockPiece() {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // The > 0 test excludes column 0, and rows above the top are skipped.
                if (currentShape[x][y] != 0 && (pieceX + x > 0 && pieceY + y >= 0) &&
                        (pieceX + x < BOARD_WIDTH && pieceY + y < BOARD_HEIGHT)) {
                    field[pieceX + x][pieceY + y] = 1;
                }
            }
        }

        for (int y = 0; y < 20; y++) {
            int filledCount = 0;
            // All twelve cells, walls included, must be filled, so the count can reach 12 only at
            // x 11.
            for (int x = 0; x < BOARD_WIDTH; x++) {
                if (field[x][y] != 0) {
                    filledCount++;
                }
                if (filledCount == BOARD_WIDTH) {
                    // Moves columns 1 to 10 of every row above down by one. Rows are scanned top
                    // to bottom, so a second full row lower down is still found. Example: with
                    // rows 18 and 19 full, at y 18 row 17 moves into row 18, then row 19 is still
                    // full and is cleared next.
                    for (int row = y; row > 0; row--) {
                        for (int col = 1; col < 11; col++) {
                            field[col][row] = field[col][row - 1];
                        }
                    }
                    onLineCleared();
                    // Speed rises by one, up to 9, whenever Board.lines is a multiple of 20 at
                    // this point.
                    if (Board.speed < 9 && Board.lines % 20 == 0) {
                        Board.speed++;
                    }
                }
            }
        }

        // Saving after the clears makes the cleared stack, locked piece included, the base for the
        // next rebuild.
        for (int y = 0; y < BOARD_HEIGHT; y++) {
            for (int x = 0; x < BOARD_WIDTH; x++) {
                savedField[x][y] = field[x][y];
            }
        }

        pieceX = 5;
        pieceY = -1;
        Controls.copy(currentShape, nextShape);
        playSound(5);
        spawnPiece();
    }

    public final void rotatePiece() {
        int row = 0;
        // buffer[r][y] takes currentShape[y][3 - r], a quarter turn; the vertical shapeI in column
        // 0 becomes a horizontal bar along row 0.
        for (int col = 3; col >= 0; col--) {
            for (int y = 0; y < 4; y++) {
                rotationBuffer[row][y] = currentShape[y][col];
            }
            row++;
        }

        // This loop shifts the result up and the next one shifts it left, until row 0 and column 0
        // each hold a filled cell. Example: turning the horizontal bar gives a vertical bar at x
        // 3, which the second loop moves left three times to x 0.
        while (rotationBuffer[0][0] == 0 && rotationBuffer[1][0] == 0 &&
                rotationBuffer[2][0] == 0 && rotationBuffer[3][0] == 0) {
            for (int i = 0; i < 4; i++) {
                System.arraycopy(rotationBuffer[i], 1, rotationBuffer[i], 0, 3);
            }
            for (int i = 0; i < 4; i++) {
                rotationBuffer[i][3] = 0;
            }
        }

        while (rotationBuffer[0][0] == 0 && rotationBuffer[0][1] == 0 &&
                rotationBuffer[0][2] == 0 && rotationBuffer[0][3] == 0) {
            for (int j = 0; j < 3; j++) {
                System.arraycopy(rotationBuffer[j + 1], 0, rotationBuffer[j], 0, 4);
            }
            for (int k = 0; k < 4; k++) {
                rotationBuffer[3][k] = 0;
            }
        }

        // The turned shape must fit at the current pieceX and pieceY without touching the stack or
        // the walls; otherwise currentShape is left unchanged.
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                if (!(pieceX + x < 0 || pieceX + x >= BOARD_WIDTH ||
                        pieceY + y < 0 || pieceY + y >= BOARD_HEIGHT)) {
                    if (rotationBuffer[x][y] != 0 && field[pieceX + x][pieceY + y] != 0) {
                        return;
                    }
                }
            }
        }

        Controls.copy(currentShape, rotationBuffer);
    }
}
