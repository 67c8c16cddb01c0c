/*
 * Pull parser for a small XML subset. Each parse call returns the next event: start, end, open tag
 * or close tag, with comments, declarations and processing instructions skipped. The constructor
 * buffers the whole stream and picks UTF-16 big-endian after an FE FF mark or UTF-8 otherwise; it
 * then primes a window of up to four characters that advance slides forward and peek reads. Open
 * tag names are pushed on openTags when their '>' is read and are popped by the matching close
 * tag. The same XmlEvent is reset and returned on every call, and each error surfaces unchecked.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class XmlParser {
    private DataInputStream input;
    /**
     * Set once the current tag's '>' or '/>' has been consumed; it ends the attribute loop.
     */
    private boolean tagClosed;
    /**
     * False until the first parse call, which returns the start event without reading.
     */
    private boolean started = false;
    private XmlEvent event = new XmlEvent();
    /**
     * Names of tags opened and not yet closed; the top must match the next close tag.
     */
    private Vector openTags = new Vector();
    /**
     * Lookahead window of up to four decoded characters, with peek(0) being the current one.
     */
    private StringBuffer buffer = new StringBuffer();
    private int length;
    /**
     * Bytes decoded into the window so far, including the two mark bytes in UTF-16.
     */
    private int position = 0;
    /**
     * 0 means UTF-8, 1 means UTF-16 big-endian and 2 means not yet known; advance refuses to run
     * while it is 2.
     */
    private int encoding = 2;

    public XmlParser(InputStream stream) {
        try {
            // the whole document first: available() of a buffered, network or resource stream may count
            // only the part that has arrived, and length has to be the full size
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // Reads until read returns -1; a zero-length read just loops again.
            for (int count = stream.read(chunk); count >= 0; count = stream.read(chunk)) {
                whole.write(chunk, 0, count);
            }
            stream = new ByteArrayInputStream(whole.toByteArray());
            input = new DataInputStream(stream);
            length = input.available();
            position = 0;

            byte[] header = new byte[2];
            input.read(header);

            // FE FF selects UTF-16 big-endian, which DataInputStream.readChar decodes; any other
            // pair, including an empty stream or little-endian FF FE, goes to the UTF-8 branch.
            switch (header[0] & 0xFF) {
                case 0xFE: {
                    if ((header[1] & 0xFF) != 0xFF) {
                        throw new Exception("Unsupported format.");
                    }
                    encoding = 1;
                    // Counts the two mark bytes so that atEnd compares only the bytes left to
                    // decode.
                    position += 2;
                    advance();
                    return;
                }
                default: {
                    encoding = 0;
                    // back to the first byte: advance() reads the text as UTF-8
                    input.reset();
                    advance();
                    skipWhitespace();
                    // Rejects a document whose first non-blank character is not '<'; an empty one
                    // fails here too, because peek past the window returns a space.
                    if (peek(0) != '<') {
                        throw new Exception("Unsupported format.");
                    }
                    break;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns a space beyond the window instead of failing, so loops driven by peek must also test
     * atEnd or they would not stop at the end.
     */
    private char peek(int index) {
        if (index >= buffer.length()) {
            return ' ';
        }
        return buffer.charAt(index);
    }

    private void skip(int count) {
        for (; count > 0; count--) {
            advance();
        }
    }

    /**
     * The first call, or any call on an empty window, fills the window with up to four characters;
     * later calls drop the head and append one while bytes remain, so near the end the window
     * shrinks to empty.
     */
    private void advance() {
        try {
            if (encoding == 2) {
                throw new Exception("Unsupported format.");
            }
            if (buffer.length() <= 0) {
                for (int availableChars = 0; availableChars < 4 && position < length; availableChars++) {
                    char nextChar = ' ';
                    if (encoding == 1) {
                        nextChar = input.readChar();
                        position += 2;
                    } else if (encoding == 0) {
                        nextChar = readUtf8();
                        position++;
                    }
                    buffer.append(nextChar);
                }
                return;
            }
            buffer.deleteCharAt(0);
            if (position >= length) {
                return;
            }
            if (encoding == 1) {
                buffer.append(input.readChar());
                position += 2;
            } else if (encoding == 0) {
                buffer.append(readUtf8());
                position++;
            }
        } catch (Exception exception) {
            throw rethrow(exception);
        }
    }

    // a character of UTF-8 text: a byte below 0xC0 as it is, else the lead byte of two, three or four bytes
    // (advance() counts the lead byte in position, this counts the others; a four-byte one, beyond a char, is U+FFFD)
    private char readUtf8() throws IOException {
        int lead = input.read();
        if (lead < 0xC0) {
            return (char) lead;
        }
        int more = lead < 0xE0 ? 1 : lead < 0xF0 ? 2 : 3;
        // Example: bytes C3 A9 give more 1, mask 0x1F and code 3, then (3 << 6) | 0x29 = 0xE9. A
        // UTF-8 byte-order mark comes out as U+FEFF, which skipWhitespace then skips.
        int code = lead & (0x3F >> more);
        for (int i = 0; i < more; i++) {
            code = (code << 6) | (input.read() & 0x3F);
            position++;
        }
        return code > 0xFFFF ? '\ufffd' : (char) code;
    }

    public final XmlEvent parse() {
        try {
            if (input == null) {
                throw new Exception("Passed XML data array is null");
            }
            // The event is cleared here, so callers must take what they need from the previous one
            // before calling again.
            event.reset();
            skipWhitespace();
            if (!started) {
                event.setType(0);
                started = true;
                return event;
            }
            // Reaching the end with tags still open is an error that names the innermost one.
            if (atEnd()) {
                if (openTags.size() > 0) {
                    throw new Exception("Unclosed tag found <" + openTags.elementAt(openTags.size() - 1).toString() + '>');
                }
                event.setType(1);
                return event;
            }
            tagClosed = false;
            char firstChar = peek(0);
            boolean isXmlTag = firstChar == '<' && !atEnd();
            if (isXmlTag) {
                char secondChar = peek(1);
                if (secondChar == '!') {
                    // '<!--' needs all four characters in the window; skipComment then consumes to
                    // '-->' and parse recurses, one level per comment.
                    if (buffer.length() > 3 && peek(2) == '-' && peek(3) == '-') {
                        skip(4);
                    } else {
                        isXmlTag = false;
                    }
                } else {
                    isXmlTag = false;
                }
            }
            if (isXmlTag) {
                skipComment();
                return parse();
            }
            firstChar = peek(0);
            isXmlTag = firstChar == '<' && !atEnd();
            if (isXmlTag) {
                char secondChar = peek(1);
                // '<?' and any '<!' that is not a comment are skipped to the next '>' without
                // looking inside, so '<?xml ...?>' and '<!DOCTYPE x>' disappear.
                if (secondChar == '!' || secondChar == '?') {
                    skip(2);
                } else {
                    isXmlTag = false;
                }
            }
            if (isXmlTag) {
                skipDeclaration();
                return parse();
            }
            boolean isClosingTag = false;
            // Text is read only right after an opening tag, so any other character here, such as
            // text after a close tag, is an error.
            if (peek(0) == '<') {
                if (peek(0) == '<' && peek(1) == '/') {
                    isClosingTag = true;
                    skip(2);
                }
            } else {
                throw new Exception("Invlid charactor  " + readLine());
            }
            if (isClosingTag) {
                event.setType(3);
                event.setName(readCloseTagName());
            } else {
                event.setType(2);
                event.setName(readOpenTagName());
            }
            XmlAttribute attribute;
            char currentChar;
            // attribute names and values are consumed but not stored in the attribute objects
            for (; !tagClosed && !isClosingTag; event.addAttribute(attribute)) {
                skipSpaces();
                if (atEnd()) {
                    throw new Exception("Unclosed tag found <" + event.getName() + '>');
                }
                attribute = new XmlAttribute();
                readAttributeName();
                if (tagClosed) {
                    event.addAttribute(attribute);
                    break;
                }
                currentChar = peek(0);
                if (currentChar == '\r' || currentChar == '\n') {
                    throw new Exception("Invlid charactor  " + readLine());
                }
                boolean isAssignment = false;
                // A name without '=' is accepted as an attribute with no value.
                if (currentChar == '=') {
                    advance();
                    isAssignment = true;
                }
                if (isAssignment) {
                    readAttributeValue();
                }
            }
            if (!isClosingTag) {
                // After an opening or self-closed tag, leading blanks are dropped and text runs up
                // to the next '<'; '<a> hi </a>' gives 'hi ' with its trailing space.
                skipWhitespace();
                currentChar = peek(0);
                boolean hasText = currentChar != '<' && currentChar != '>' && !atEnd();
                if (hasText) {
                    event.setText(readText());
                }
            }
            return event;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Consumes through the first '>' or to the end; quotes inside get no special treatment.
     */
    private void skipDeclaration() {
        while (!atEnd()) {
            if (peek(0) == '>') {
                advance();
                break;
            }
            advance();
        }
    }

    /**
     * Runs after '<!--' has been consumed and scans to '-->'; a '!--' inside the comment is an
     * error. The loop runs only while four characters are in the window, so a '-->' with nothing
     * after it in the document ends in 'No Closing comment found'.
     */
    private void skipComment() {
        try {
            String commentDelimiter = "";
            while (buffer.length() > 3) {
                if (peek(0) == '!' && commentDelimiter.length() == 0 ||
                        peek(0) == '-' && commentDelimiter.length() == 1 ||
                        peek(0) == '-' && commentDelimiter.length() == 2) {
                    commentDelimiter = commentDelimiter + peek(0);
                } else {
                    commentDelimiter = "";
                }
                if (commentDelimiter.equals("!--")) {
                    throw new Exception("Invlid charactor  " + readLine());
                }
                if (peek(0) == '-' && peek(1) == '-' && peek(2) == '>') {
                    break;
                }
                advance();
            }
            if (buffer.length() <= 3) {
                throw new Exception("No Closing comment found");
            }
            if (peek(0) == '-' && peek(1) == '-' && peek(2) == '>') {
                skip(3);
            } else {
                throw new Exception("Invlid charactor  " + readLine());
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Collects characters up to '<' and leaves the '<' for the next parse call; a '>' or the end
     * coming first is an error.
     */
    private String readText() {
        try {
            String text = "";
            for (char current = peek(0); current != '<'; current = peek(0)) {
                text = text + current;
                if (current == '>' || atEnd()) {
                    throw new Exception("Invlid charactor  " + readLine());
                }
                advance();
            }
            return text;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike skipWhitespace, this does not skip U+FEFF and does not test atEnd before starting.
     */
    private void skipSpaces() {
        for (char current = peek(0); (current == ' ' || current == '\t' || current == '\r' || current == '\n') && !atEnd();
                current = peek(0)) {
            advance();
        }
    }

    /**
     * Builds error messages: it consumes the rest of the current line and stops at a line break or
     * at the end.
     */
    private String readLine() {
        StringBuffer lineBuffer = new StringBuffer();
        for (char current = peek(0); current != '\r' && current != '\n'; current = peek(0)) {
            lineBuffer.append(current);
            if (atEnd()) {
                break;
            }

            advance();
        }
        return lineBuffer.toString();
    }

    private void skipWhitespace() {
        if (atEnd()) {
            return;
        }
        char current;
        while ((current = peek(0)) == '\ufeff' || current == '\r' || current == '\t' || current == ' ' || current == '\n') {
            if (atEnd()) {
                break;
            }
            advance();
        }
    }

    /**
     * Reads the name after '</' up to a blank or '>', then pops the top of openTags and requires
     * the two to be equal, so '</b>' with 'a' on top fails. A close tag with nothing open is an
     * error as well.
     */
    private String readCloseTagName() {
        try {
            StringBuffer nameBuffer = new StringBuffer();
            for (char current = peek(0); current != ' ' && current != '>' && current != '\t' && current != '\r' && current != '\n';
                    current = peek(0)) {
                if (current == '/' || atEnd() || current == '\r' || current == '\n') {
                    throw new Exception("Invlid charactor  " + readLine());
                }

                nameBuffer.append(current);
                advance();
            }
            String tagName = nameBuffer.toString();
            if (tagName.length() == 0) {
                throw new Exception("Invalid Tag name found " + readLine());
            }
            skipSpaces();
            char current = peek(0);
            if (current == '>' && openTags.size() != 0) {
                String openTagName = openTags.elementAt(openTags.size() - 1).toString();
                openTags.removeElementAt(openTags.size() - 1);
                if (!tagName.equals(openTagName)) {
                    throw new Exception("Invalid Tag name found " + readLine());
                }
                skip(1);
            } else {
                throw new Exception("Invalid Tag name found " + readLine());
            }
            return tagName;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Starts at '<'. Each outer pass advances one character, and a name character is appended
     * before the inner loop breaks to advance again. A blank or '>' ends the name. '/>' ends it
     * and closes the tag without pushing it, so a self-closing tag never needs a close tag.
     * Example: '<a b="1">' returns 'a' with tagClosed false and the window at 'b'.
     */
    private String readOpenTagName() {
        try {
            StringBuffer nameBuffer = new StringBuffer();
            if (peek(0) != '<') {
                throw new Exception("Invlid charactor  " + readLine());
            }
            while (true) {
                advance();
                char current = peek(0);
                while (true) {
                    if (current != ' ' && current != '>' && current != '\t' && current != '\r' && current != '\n') {
                        if (current == '/' && !atEnd()) {
                            if (peek(1) != '>') {
                                throw new Exception("Invlid charactor  " + readLine());
                            }
                            skip(2);
                            tagClosed = true;
                        } else if (current == '/' || current == '\r' || current == '\n') {
                            throw new Exception("Invlid charactor  " + readLine());
                        } else {
                            nameBuffer.append(current);
                            break;
                        }
                    }
                    String tagName = nameBuffer.toString();
                    if (tagName.length() == 0) {
                        throw new Exception("Invalid Tag name found " + readLine());
                    }
                    skipSpaces();
                    char onClose = peek(0);
                    // The name is pushed only when '>' closes the tag here; otherwise the
                    // attribute readers push it when they meet the '>'.
                    if (onClose == '>') {
                        skip(1);
                        tagClosed = true;
                        openTags.addElement(tagName);
                    }
                    return tagName;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads up to '=', a blank, '>' or '/>'. After trailing blanks, '>' closes the tag and pushes
     * the element name, '/>' closes it without a push, and a '/' not followed by '>' is an error.
     */
    private String readAttributeName() {
        try {
            StringBuffer nameBuffer = new StringBuffer();
            char current = peek(0);
            while (current != '=' && current != ' ' && current != '>' && current != '\t' && current != '\r' && current != '\n') {
                if (current == '/' && !atEnd()) {
                    if (peek(1) == '>') {
                        skip(2);
                        tagClosed = true;
                        break;
                    }
                    throw new Exception("Invlid charactor  " + readLine());
                } else if (current == '/' || current == '\r' || current == '\n') {
                    throw new Exception("Invlid charactor  " + readLine());
                }

                nameBuffer.append(current);
                advance();
                current = peek(0);
            }

            String attrName = nameBuffer.toString();

            skipSpaces();
            char onClose = peek(0);
            if (onClose == '>') {
                skip(1);
                tagClosed = true;
                openTags.addElement(event.getName());
            } else if (onClose == '/' && atEnd()) {
                throw new Exception("Invlid charactor  " + readLine());
            } else if (onClose == '/' && peek(1) != '>') {
                throw new Exception("Invlid charactor  " + readLine());
            } else if (onClose == '/' && peek(1) == '>') {
                skip(2);
                tagClosed = true;
            }
            return attrName;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Only double-quoted values are accepted; a line break or the end before the closing quote is
     * an error. After the quote, '>' and '/>' are handled as in readAttributeName.
     */
    private String readAttributeValue() {
        try {
            StringBuffer valueBuffer = new StringBuffer();

            skipSpaces();
            char current = peek(0);
            if (current != '"') {
                throw new Exception("A string literal was expected, but no opening quote character was found." + readLine());
            }
            while (true) {
                advance();
                current = peek(0);
                if (current == '"') {
                    break;
                }
                if (current == '\r' || current == '\n') {
                    throw new Exception("Invlid charactor  " + readLine());
                }
                if (atEnd()) {
                    throw new Exception("A string literal was expected, but no ending quote character was found." + readLine());
                }
                valueBuffer.append(current);
            }
            skip(1);
            skipSpaces();
            char afterQuote = peek(0);
            if (afterQuote == '>') {
                skip(1);
                tagClosed = true;
                openTags.addElement(event.getName());
            } else if (afterQuote == '/' && atEnd()) {
                throw new Exception("Invlid charactor  " + readLine());
            } else if (afterQuote == '/' && peek(1) != '>') {
                throw new Exception("Invlid charactor  " + readLine());
            } else if (afterQuote == '/' && peek(1) == '>') {
                skip(2);
                tagClosed = true;
            }

            return valueBuffer.toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private boolean atEnd() {
        // Bytes decoded minus characters still in the window reach the length only once everything
        // is decoded and the window is drained: with 10 single-byte characters, one left in the
        // window gives 9, not yet the end.
        if (position - buffer.length() >= length) {
            return true;
        }
        return false;
    }

    // rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
