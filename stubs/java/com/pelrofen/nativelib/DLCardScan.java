// Stand-in for the driving-licence OCR engine that the dlcardscansdk scan screen needs and this
// build lacks. It reads the card from the QR code on the
// card picture before the camera (CardCode): the first line is the card type (22 driving licence,
// this stand-in's own number), each further line "<line type>:<text>" with the line types below,
// e.g. "22\n0:11010519491231002X\n1:张三\n3:C1\n6:6年". A frame without a code holds no card. It
// holds no key and checks none.
package com.pelrofen.nativelib;

/**
 * Driving-licence recogniser over camera preview frames.
 */
public class DLCardScan {

    public static final int TYPE_DRIVING_LICENCE = 22;

    /**
     * What the engine read from one frame: the card type (22 = driving licence) and, per line, its
     * text and line type (0 licence number, 1 name, 2 first issue date, 3 licence class, 4 valid
     * from, 5 valid to, 6 validity, e.g. "6年").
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
