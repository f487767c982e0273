// Stand-in for the native OCR engine (IDCardScan, a JNI library in the maker's build) that these
// machines lack. It reads no text: a whole NV21 preview frame is answered as "a card is in the
// frame, front side, no lines read", so the scan screen finishes with an empty result and the
// cropped image, and the user types the fields by hand. It holds no key and checks none.
package com.pelrofen.nativelib;

/**
 * Identity-card recogniser over camera preview frames.
 */
public class IDCardScan {

    /**
     * What the engine read from one frame: the card side (0 front, 2 back) and, per line, its text
     * and line type (0 id, 1 name, 2 sex, 3 nation, 4 birthday, 5 address, 7 validity,
     * 14 issuing authority).
     */
    public static class Result {
        public int linesNum;
        public String[] lineText = new String[0];
        public int[] lineType = new int[0];
        private int cardType = -1;

        public Result() {
        }

        /**
         * True while no card was found, i.e. before a successful RecognizeCardPreview.
         */
        public boolean isEmpty() {
            return cardType < 0;
        }

        public int getCardType() {
            return cardType;
        }
    }

    /**
     * Looks for a card in one NV21 frame of width x height and fills result. Returns 1 when a card
     * was found (the stand-in: for every whole frame); a frame shorter than width*height*3/2 bytes
     * is answered with -1.
     * The stand-in cannot tell the sides apart and always answers the front (card type 0).
     */
    public static int RecognizeCardPreview(byte[] frame, int width, int height, Result result) {
        if (frame == null || result == null || width <= 0 || height <= 0
                || frame.length < width * height * 3 / 2) {
            return -1;
        }
        result.cardType = 0;
        result.linesNum = 0;
        result.lineText = new String[0];
        result.lineType = new int[0];
        return 1;
    }
}
