package net.galdaza.taup;

/**
 * Comment line of a ".nd" model.
 */
public class NDCommentLine extends NDLine {

    public String text;

    /**
     * NDCommentLine constructor.
     *
     * @param text comment text, with or without its "#" or "//" mark
     */
    public NDCommentLine(String text) {
        this.type = Type.COMMENT;
        this.text = text;
    }

    @Override
    public String toString() {
        // keep the line a comment for TauP's reader
        if (text.startsWith("#") || text.startsWith("//")) {
            return text;
        }
        return "# " + text;
    }

}
