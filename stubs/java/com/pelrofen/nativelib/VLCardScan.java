// Stand-in for the native OCR engine (VLCardScan, a JNI library in the maker's build) that these
// machines lack. It reads the card from the QR code on the card picture before the camera
// (CardCode): the first line is the card type (21 vehicle licence), each further line
// "<line type>:<text>" with the line types below, e.g. "21\n37:沪A12345\n44:2018-05-08". The
// angle is the code's turn in the frame; where the lines lie is not known (no positions). A frame
// without a code holds no card. It holds no key and checks none.
package com.pelrofen.nativelib;

/**
 * Vehicle-licence recogniser over camera preview frames.
 */
public class VLCardScan {

    /**
     * What the engine read from one frame: the card type (21 = vehicle licence), the angle the
     * card is turned by in the frame and, per line, its text and line type (5 address, 6 issue
     * date, 37 plate, 38 vehicle type, 39 owner, 40 use, 41 model, 42 VIN, 43 engine number,
     * 44 register date).
     */
    public static class Result extends CardCode.Lines {
        public int rotateAngle;
        private int[][] itemPos = new int[0][];

        public Result() {
        }

        @Override
        void take(CardCode card) {
            super.take(card);
            rotateAngle = card.angle;
            itemPos = new int[0][];
        }

        /**
         * Where the line of the given type lies in the original frame, or null when no line of
         * that type was read.
         */
        public int[] getItemOriginalPos(int lineType) {
            for (int i = 0; i < linesNum && i < itemPos.length; i++) {
                if (this.lineType[i] == lineType) {
                    return itemPos[i];
                }
            }
            return null;
        }
    }

    /**
     * Looks for a card in one NV21 frame of width x height and fills result. Returns 1 when a card
     * was found, 0 when none was; a frame shorter than width*height*3/2 bytes is answered with -1.
     */
    public static int RecognizeCardPreview(byte[] frame, int width, int height, Result result) {
        return CardCode.recognize(frame, width, height, result);
    }
}
