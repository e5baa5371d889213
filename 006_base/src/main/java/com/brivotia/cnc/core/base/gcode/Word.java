package com.brivotia.cnc.core.base.gcode;

/**
 * G-code words the programs write and recognise, each with its modal group.
 * The text of a word is its name with '_' read as '.', e.g. G38_2 is "G38.2".
 */
public enum Word {
    G0(ModalGroup.Motion), G1(ModalGroup.Motion), G2(ModalGroup.Motion), G3(ModalGroup.Motion),
    G00(ModalGroup.Motion), G01(ModalGroup.Motion), G02(ModalGroup.Motion), G03(ModalGroup.Motion),
    G4(ModalGroup.NonModal),
    G17(ModalGroup.PlaneSelection), G18(ModalGroup.PlaneSelection), G19(ModalGroup.PlaneSelection),
    G20(ModalGroup.Units), G21(ModalGroup.Units),
    G38_2(ModalGroup.Motion), G38_4(ModalGroup.Motion),
    G41(ModalGroup.CutterDiameterCompensation), G42(ModalGroup.CutterDiameterCompensation),
    G90(ModalGroup.Distance), G91(ModalGroup.Distance),
    G90_1(ModalGroup.ArcIjk), G91_1(ModalGroup.ArcIjk),
    G92(ModalGroup.NonModal),
    M3(ModalGroup.Spindle), M5(ModalGroup.Spindle), M30(ModalGroup.Stopping),
    H0(ModalGroup.None), H1(ModalGroup.None),
    F(ModalGroup.None), P(ModalGroup.None), Z1(ModalGroup.None), Z25_4(ModalGroup.None),
    UNKNOWN(ModalGroup.Unknown);

    private final ModalGroup modalGroup;
    private final String text;

    Word(ModalGroup modalGroup) {
        this.modalGroup = modalGroup;
        this.text = name().replace('_', '.');
    }

    public ModalGroup modalGroup() {
        return modalGroup;
    }

    /**
     * Finds the word for a text such as "G1", "g01" or "G38.2"; a number written with leading zeros gives the
     * short form (G01 gives G1). UNKNOWN when no word matches.
     */
    public static Word lookup(String wordText) {
        String text = wordText.trim().toUpperCase();
        try {
            if (text.length() > 1) {
                return lookup(text.charAt(0), Double.parseDouble(text.substring(1)));
            }
        } catch (NumberFormatException exception) {
            return UNKNOWN;
        }
        for (Word word : values()) {
            if (word.text.equals(text)) {
                return word;
            }
        }
        return UNKNOWN;
    }

    private static Word lookup(char letter, double number) {
        // The short forms stand first, so they win over the zero-padded ones
        for (Word word : values()) {
            if (word.text.charAt(0) == letter && word.text.length() > 1 && word.number() == number) {
                return word;
            }
        }
        return UNKNOWN;
    }

    private double number() {
        return Double.parseDouble(text.substring(1));
    }

    @Override
    public String toString() {
        return text;
    }
}
