package unnamed;

// one event of XmlParser, reused for every call of parse():
// type 0 start of document, 1 end of document, 2 start tag (with the text that follows it), 3 end tag
public final class XmlEvent {
    private int type;
    private String name;
    /**
     * Null when no text follows a start tag, and for end tags; the tests then print the name
     * alone.
     */
    private String text;

    public final void reset() {
        // -1 matches none of the four event kinds, so a reset event never passes for a real one.
        type = -1;
        name = null;
        text = null;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void addAttribute(XmlAttribute attribute) {
    }
}
