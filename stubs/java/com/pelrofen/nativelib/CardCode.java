// What the card OCR stand-ins (IDCardScan, VLCardScan, DLCardScan) read from a frame. The native
// engines read the printed card; these read a QR code on the card instead, which carries the card
// type and the lines in UTF-8 text, one a line:
//   <card type>
//   <line type>:<text>
//   ...
// e.g. "0\n1:张三\n0:11010519491231002X" is an identity card's front with name and number. The
// numbers are each engine's own (see its Result). A frame without a readable code holds no card.
package com.pelrofen.nativelib;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The card found in one NV21 frame: its type, its lines and the angle it is turned by.
 */
final class CardCode {

    final int cardType;
    final int[] lineType;
    final String[] lineText;
    /** Clockwise degrees (0, 90, 180 or 270) the card is turned by in the frame. */
    final int angle;

    private CardCode(int cardType, int[] lineType, String[] lineText, int angle) {
        this.cardType = cardType;
        this.lineType = lineType;
        this.lineText = lineText;
        this.angle = angle;
    }

    /**
     * What an engine read from one frame, as each engine's Result holds it: the card type and, per
     * line, its text and line type (the numbers are the engine's own).
     */
    static class Lines {
        public int linesNum;
        public String[] lineText = new String[0];
        public int[] lineType = new int[0];
        private int cardType = -1;

        /**
         * True while no card was found, i.e. before a successful RecognizeCardPreview.
         */
        public boolean isEmpty() {
            return cardType < 0;
        }

        public int getCardType() {
            return cardType;
        }

        /** Takes the lines of the card found. */
        void take(CardCode card) {
            cardType = card.cardType;
            linesNum = card.lineText.length;
            lineText = card.lineText;
            lineType = card.lineType;
        }
    }

    /**
     * Looks for a card in one NV21 frame of width x height and fills result. Returns 1 when a card
     * was found, 0 when none was; a frame shorter than width*height*3/2 bytes is answered with -1.
     */
    static int recognize(byte[] frame, int width, int height, Lines result) {
        if (frame == null || result == null || width <= 0 || height <= 0
                || frame.length < width * height * 3 / 2) {
            return -1;
        }
        CardCode card = read(frame, width, height);
        if (card == null) {
            return 0;
        }
        result.take(card);
        return 1;
    }

    /**
     * The card whose code is in the frame (its luminance plane is read), or null when the frame
     * holds no readable code or the code does not follow the convention above.
     */
    static CardCode read(byte[] frame, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        com.google.zxing.Result code;
        try {
            code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false))), hints);
        } catch (ReaderException e) {
            return null;
        }
        String[] lines = code.getText().split("\n");
        List<Integer> types = new ArrayList<Integer>();
        List<String> texts = new ArrayList<String>();
        int cardType;
        try {
            cardType = Integer.parseInt(lines[0].trim());
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon < 0) {
                    return null;
                }
                types.add(Integer.parseInt(lines[i].substring(0, colon).trim()));
                texts.add(lines[i].substring(colon + 1).trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        int[] lineType = new int[types.size()];
        for (int i = 0; i < lineType.length; i++) {
            lineType[i] = types.get(i);
        }
        // The finder patterns come bottom-left, top-left, top-right: the top edge's direction is
        // the card's turn, to the nearest quarter.
        ResultPoint[] p = code.getResultPoints();
        double degrees = Math.toDegrees(Math.atan2(p[2].getY() - p[1].getY(), p[2].getX() - p[1].getX()));
        int angle = (int) ((Math.round(degrees / 90) * 90 + 360) % 360);
        return new CardCode(cardType, lineType, texts.toArray(new String[0]), angle);
    }
}
