// Stand-in for the native OCR engine (IDCardScan, a JNI library in the maker's build) that these
// machines lack. It reads the card from the QR code on the card picture before the camera
// (CardCode): the first line is the side (0 front, 2 back), each further line "<line type>:<text>"
// with the line types below, e.g. "2\n7:2015.03.01-2035.03.01\n14:上海市公安局上海分局" for a back.
// A frame without a code holds no card. It holds no key and checks none.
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
    public static class Result extends CardCode.Lines {
        public Result() {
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
