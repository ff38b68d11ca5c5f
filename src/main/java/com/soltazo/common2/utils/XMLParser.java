/*
 * Parses a small subset of XML from a Reader into a tree of elements whose concrete type the
 * subclass supplies through newElement. parse skips the leading declarations, then keeps pulling
 * raw nodes from readNode. Tag nodes go to handleTag or handleCloseTag, which build elements and
 * keep the open ones on the shared elements stack. Text and CDATA go to the element on top of that
 * stack, and comments are dropped. End of input surfaces as an EOFException from read, which ends
 * the loop, and the reader must support mark and reset because all lookahead relies on them.
 */
package com.soltazo.common2.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class XMLParser<T extends XMLElement<T>> {
    protected Logger logger = Logger.getLogger(XMLParser.class.getName());

    /**
     * Scanning cursor over one tag's text: index is the next character to look at and offset is
     * the start of the token being collected, so value() is the range [offset, index) and
     * trailing() means the token is still empty.
     */
    protected static class CharSequence {
        protected int index;
        protected int offset;
        protected String original;

        protected CharSequence(String original) {
            this.original = original;
        }

        protected char current() {
            return original.charAt(index);
        }

        protected void proceed() {
            index++;
        }

        /**
         * Moves the token start past a delimiter; traverse only calls it while the token is empty,
         * so the proceed that follows makes offset and index equal again.
         */
        protected void skip() {
            offset++;
        }

        protected boolean trailing() {
            return offset == index;
        }

        protected boolean complete() {
            return original.length() <= index;
        }

        protected String value() {
            return original.substring(offset, index);
        }

        /**
         * Drops the first and last characters, the quotes of an attribute value: with offset on
         * the opening quote and index one past the closing quote, "'3'" yields "3".
         */
        protected String valueNotQuoted() {
            return original.substring(offset + 1, index - 1);
        }

        /**
         * Starts a new token at the current position; traverse calls this first, so each traverse
         * call yields one token.
         */
        protected void reset() {
            offset = index;
        }
    }
    /**
     * TEXT covers both plain character data and CDATA sections; COMMENT covers every other '<!'
     * construct met after the prolog.
     */
    protected static enum NODE_TYPE {
        TEXT, TAG, COMMENT;
    }

    /**
     * One raw node from readNode; for TAG the value is the text between '<' and '>' without the
     * brackets, e.g. "/a" for a close tag or "b/" for a self-closed one.
     */
    protected class Result {
        NODE_TYPE TYPE;
        String value;

        Result(NODE_TYPE TYPE, String value) {
            this.TYPE = TYPE;
            this.value = value;
        }
    }

    protected Reader reader;

    /**
     * Open elements, innermost on top; parse requires it to be empty at end of input, so it is
     * empty again after a successful parse.
     */
    protected Stack<T> elements = new Stack<>();

    /**
     * Returns the element from the last tag handled, which for a well-formed document is the root,
     * handed back by handleCloseTag when its close tag pops it; end of input is the only way out
     * of the loop.
     */
    public T parse(Reader reader) throws IOException {
        this.reader = reader;

        skipPrologs();

        T last = null;
        try {
            while (true) {
                Result node = readNode();
                if (logger.isLoggable(Level.FINE)) {
                    logger.fine(" [XMLParser/parse] " + node.value);
                }
                switch (node.TYPE) {
                case TEXT:
                    // Text with no open element, such as text after the root closes, is dropped;
                    // otherwise it is trimmed and given to the innermost open element.
                    if (!elements.isEmpty()) {
                        elements.peek().value(node.value.trim());
                    }
                    break;
                case TAG:
                    last = handleTag(node);
                    break;
                }
            }
        } catch (EOFException e) {
            if (!elements.isEmpty()) {
                throw new IOException("not closed tags " + elements);
            }
            return last;
        }
    }

    /**
     * What one traverse call found: KEY is a name token, SEPARATOR an '=', VALUE a single-quoted
     * value, END nothing left in the tag.
     */
    protected static enum CURSOR {
        KEY, SEPARATOR, VALUE, END;
    }

    /**
     * The first KEY from traverse is the tag name; each later KEY becomes the pending attribute
     * name and each VALUE is stored under it, until END. For "item id='3'" the calls yield KEY
     * item, KEY id, SEPARATOR, VALUE 3, END.
     */
    protected T handleTag(Result result) throws IOException {
        String tagString = result.value;

        if (tagString.startsWith("/")) {
            return handleCloseTag(tagString);
        }

        // A trailing '/' marks a self-closed tag, which is attached to its parent but never
        // pushed, so no close tag is expected for it.
        boolean closed = tagString.endsWith("/");

        CharSequence value = new CharSequence(tagString);
        CURSOR cursor;
        do {
            cursor = traverse(value);
        } while (cursor != CURSOR.KEY);

        T element = newElement(value.value());

        String key = null;
        do {
            cursor = traverse(value);
            if (logger.isLoggable(Level.FINE)) {
                logger.fine(" [XMLParser/handleTag] " + cursor + " => " + value.value());
            }
            if (cursor == CURSOR.VALUE) {
                element.attribute(key, value.valueNotQuoted());
            }
            if (cursor == CURSOR.KEY) {
                key = value.value();
            }

        } while (cursor != CURSOR.END);

        // Attaching happens when the tag opens, so a child is linked to its parent before its own
        // text and children are read.
        if (!elements.isEmpty()) {
            elements.peek().append(element.name(), element);
        }

        if (!closed) {
            elements.push(element);
        }

        return element;
    }

    protected abstract T newElement(String name);

    /**
     * Pops the innermost open element and requires an exact name match, so '</a>' while 'b' is
     * open fails instead of closing through 'b'.
     */
    protected T handleCloseTag(String currentTag) throws IOException {
        String tagName = currentTag.substring(1);
        if (elements.isEmpty()) {
            throw new IOException("Got close tag '" + tagName + "' without open tag");
        }

        T current = elements.pop();
        if (!tagName.equals(current.name())) {
            throw new IOException("Expected close tag for '" + current.name() + "' but got '"
                    + tagName);
        }

        return current;
    }

    /**
     * Turns end of input into EOFException, which parse treats as its normal stop signal.
     */
    protected char read() throws IOException {
        int result = reader.read();

        if (result < 0)
            throw new EOFException();

        return (char) result;
    }

    /**
     * Marks one character ahead, reads it and resets, so the character stays unread; at end of
     * input it throws EOFException like read.
     */
    protected  char peek() throws IOException {
        reader.mark(1);
        try {
            return read();
        } finally {
            reader.reset();
        }
    }

    /**
     * Unlike peek(), this stores raw ints, so positions past the end hold -1 instead of throwing.
     */
    protected void peek(int[] buffer) throws IOException {
        reader.mark(buffer.length);
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = reader.read();
        }
        reader.reset();
    }

    protected void skipWhitespace() throws IOException {
        // Stops as soon as the reader reports it is not ready, leaving any whitespace not yet
        // available for a later step.
        while (reader.ready() && Character.isWhitespace(peek())) {
            reader.read();
        }
    }

    /**
     * Consumes one '<?...>' or '<!...>' construct: the first two characters are skipped unchecked,
     * then input is read up to '>', recursing on each nested '<' so an inner bracketed part is
     * skipped whole before the outer '>' is sought.
     */
    protected void skipProlog() throws IOException {
        reader.skip(2);

        while (true) {
            int next = peek();
            if (next == '>') {
                reader.read();
                break;
            } else if (next == '<') {
                skipProlog();
            } else {
                reader.read();
            }
        }
    }

    /**
     * After whitespace the document must start with '<'; declarations are skipped while the next
     * two characters are '<?' or '<!', leaving the reader at the first element tag.
     */
    protected void skipPrologs() throws IOException {
        skipWhitespace();
    
        int[] next = new int[2];
        peek(next);
    
        if (next[0] != '<') {
            throw new IOException("Expected '<' but got '" + ((char) next[0]) + "'.");
        }
    
        if (next[1] == '?' || next[1] == '!') {
            skipProlog();
            skipPrologs();
        }
    }

    /**
     * Classifies the next node with up to two characters of lookahead, each undone by mark and
     * reset when it does not match: no '<' means text up to the next '<'; '<' not followed by '!'
     * means a tag up to '>'; '<![CDATA[' means text up to ']]>'; any other '<!' means a comment up
     * to '>'.
     */
    protected Result readNode() throws IOException {
        skipWhitespace();

        StringBuilder sb = new StringBuilder();
        reader.mark(1);
        if (read() != '<') {
            reader.reset();
            while (peek() != '<') {
                sb.append(read());
            }
            return new Result(NODE_TYPE.TEXT, sb.toString());
        } else {
            reader.mark(1);
            if (read() != '!') {
                reader.reset();
                while (peek() != '>') {
                    sb.append(read());
                }
                // The loop stopped on '>', so this consumes it.
                if (!isNext(">")) {
                    throw new IOException("no tag closure");
                }
                return new Result(NODE_TYPE.TAG, sb.toString());
            } else {
                if (isNext("[CDATA[")) {
                    while (true) {
                        // A ']' that does not start ']]>' is kept as data, so content such as
                        // 'a]b' passes through unchanged.
                        if (peek() == ']') {
                            if (isNext("]]>")) {
                                return new Result(NODE_TYPE.TEXT, sb.toString());
                            } else {
                                sb.append(read());
                                continue;
                            }
                        } else {
                            sb.append(read());
                        }
                    }
                }
    
                while (peek() != '>') {
                    sb.append(read());
                }
                read();
                return new Result(NODE_TYPE.COMMENT, sb.toString());
            }
        }
    }

    /**
     * Consumes the string if the input continues with it; on the first mismatch it rewinds to the
     * mark, so a failed check leaves the reader where it was.
     */
    protected boolean isNext(String string) throws IOException {
        reader.mark(string.length());
        for (char expected : string.toCharArray()) {
            if (read() != expected) {
                reader.reset();
                return false;
            }
        }
        return true;
    }

    /**
     * A delimiter ('<', '/', '>', space, '=') ends a non-empty token as KEY and is skipped while
     * the token is empty, except '=', which is returned alone as SEPARATOR. Only single quotes
     * mark values: the next single quote closes one as VALUE, and inside it '/', space and '=' are
     * kept as text. Running out of input gives END with an empty token and KEY with a non-empty
     * one.
     */
    protected CURSOR traverse(CharSequence tagValue) {
        boolean valueStart = false;
        tagValue.reset();

        while (!tagValue.complete()) {
            char value = tagValue.current();
            switch (value) {
            case '<':
                if (tagValue.trailing()) {
                    tagValue.skip();
                } else {
                    return CURSOR.KEY;
                }
                break;
            case '/':
                if (tagValue.trailing()) {
                    tagValue.skip();
                } else if (valueStart) {
                    ;
                } else {
                    return CURSOR.KEY;
                }
                break;
            case '>':
                if (tagValue.trailing()) {
                    tagValue.skip();
                } else {
                    return CURSOR.KEY;
                }
                break;
            case ' ':
                if (tagValue.trailing()) {
                    tagValue.skip();
                } else if (valueStart) {
                    ;
                } else {
                    return CURSOR.KEY;
                }
                break;
            case '=':
                if (tagValue.trailing()) {
                    tagValue.proceed();
                    return CURSOR.SEPARATOR;
                } else if (valueStart) {
                    ;
                } else {
                    return CURSOR.KEY;
                }
                break;
            case '\'':
                if (valueStart) {
                    tagValue.proceed();
                    return CURSOR.VALUE;
                }
                // Falls through without proceeding here, so the opening quote is stepped over by
                // the proceed below and stays in the token for valueNotQuoted to strip.
                valueStart = true;
            default:
                break;
            }
            tagValue.proceed();
        }

        return (tagValue.trailing() ? CURSOR.END : CURSOR.KEY);
    }

}
