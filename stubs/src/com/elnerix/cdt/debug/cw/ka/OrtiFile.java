/*
 * Stand-in for the debugger engine's KA server, which can't be had: its ORTI file reader, for the
 * plain ORTI 2.x syntax the server's calls need (the VERSION section, the IMPLEMENTATION types with
 * CTYPE, ENUM and STRING attributes, and the object declarations with their formulas).
 */
package com.elnerix.cdt.debug.cw.ka;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.OrtiImplAttr;
import corba.oseka.OrtiImplEnumAttr;
import corba.oseka.OrtiImplObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrtiFile
{
    /** One object declaration: its type, its name and its formulas by attribute name, in file order. */
    public record Declaration(String type, String name, Map<String, String> formulas) {}

    private record Token(String text, boolean quoted, int line) {}

    private static final String PUNCTUATION = "{}[];,=:";
    private static final Pattern NUMBER = Pattern.compile("(-?)(?:0[xX]([0-9a-fA-F]+)|([0-9]+))");

    public String version = "";
    public String implementation = "";
    /** The implementation types in file order. */
    public final List<OrtiImplObject> types = new ArrayList<OrtiImplObject>();
    public final List<Declaration> objects = new ArrayList<Declaration>();

    private final List<Token> m_tokens;
    private int m_pos;

    /**
     * @throws IOException when the file can't be read or isn't valid ORTI; the message says why
     */
    public static OrtiFile read(Path path) throws IOException
    {
        OrtiFile orti = new OrtiFile(tokenize(Files.readString(path)));
        while (orti.m_pos < orti.m_tokens.size()) {
            String keyword = orti.name();
            if (keyword.equals("VERSION")) {
                orti.readVersion();
            } else if (keyword.equals("IMPLEMENTATION")) {
                orti.readImplementation();
            } else {
                orti.readObject(keyword);
            }
        }
        if (orti.implementation.isEmpty()) {
            throw new IOException("no IMPLEMENTATION section");
        }
        return orti;
    }

    /**
     * @return the value of a plain decimal or 0x hex number (with an optional '-'), or null
     */
    public static Long parseNumber(String text)
    {
        Matcher m = NUMBER.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        try {
            long value = m.group(2) != null ? Long.parseLong(m.group(2), 16) : Long.parseLong(m.group(3));
            return m.group(1).isEmpty() ? value : -value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public OrtiImplObject type(String name)
    {
        for (OrtiImplObject type : types) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }

    public static OrtiImplAttr attribute(OrtiImplObject type, String name)
    {
        for (OrtiImplAttr attr : type.attributesList) {
            if (attr.name.equals(name)) {
                return attr;
            }
        }
        return null;
    }

    private OrtiFile(List<Token> tokens)
    {
        m_tokens = tokens;
    }

    private static List<Token> tokenize(String text) throws IOException
    {
        List<Token> tokens = new ArrayList<Token>();
        int line = 1;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\n') {
                line++;
                i++;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else if (text.startsWith("//", i)) {
                int end = text.indexOf('\n', i);
                i = end < 0 ? text.length() : end;
            } else if (text.startsWith("/*", i)) {
                int end = text.indexOf("*/", i + 2);
                if (end < 0) {
                    throw new IOException("line " + line + ": unterminated comment");
                }
                line += text.substring(i, end).chars().filter(ch -> ch == '\n').count();
                i = end + 2;
            } else if (c == '"') {
                int end = text.indexOf('"', i + 1);
                if (end < 0) {
                    throw new IOException("line " + line + ": unterminated string");
                }
                tokens.add(new Token(text.substring(i + 1, end), true, line));
                line += text.substring(i, end).chars().filter(ch -> ch == '\n').count();
                i = end + 1;
            } else if (PUNCTUATION.indexOf(c) >= 0) {
                tokens.add(new Token(String.valueOf(c), false, line));
                i++;
            } else {
                int start = i;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i))
                    && PUNCTUATION.indexOf(text.charAt(i)) < 0 && text.charAt(i) != '"'
                    && !text.startsWith("//", i) && !text.startsWith("/*", i)) {
                    i++;
                }
                tokens.add(new Token(text.substring(start, i), false, line));
            }
        }
        return tokens;
    }

    private void readVersion() throws IOException
    {
        expect("{");
        while (!accept("}")) {
            String key = name();
            expect("=");
            String value = next("a value").text();
            while (accept(",")) {
                next("a value");
            }
            expect(";");
            if (key.equals("KOIL")) {
                version = value;
            }
        }
        expect(";");
    }

    private void readImplementation() throws IOException
    {
        implementation = name();
        expect("{");
        while (!accept("}")) {
            String name = name();
            expect("{");
            List<OrtiImplAttr> attrs = new ArrayList<OrtiImplAttr>();
            while (!accept("}")) {
                attrs.add(readAttribute());
            }
            String description = accept(",") ? string() : "";
            expect(";");
            types.add(new OrtiImplObject(name, description, attrs.toArray(new OrtiImplAttr[0])));
        }
        expect(";");
    }

    private OrtiImplAttr readAttribute() throws IOException
    {
        boolean toTrace = accept("TOTRACE");
        String kind = name();
        EOP_ATTRTYPE type;
        String ctype = "";
        List<OrtiImplEnumAttr> entries = new ArrayList<OrtiImplEnumAttr>();
        if (kind.equals("STRING")) {
            type = EOP_ATTRTYPE.OP_STRING;
        } else if (kind.equals("CTYPE") || kind.equals("ENUM")) {
            type = kind.equals("CTYPE") ? EOP_ATTRTYPE.OP_CTYPE : EOP_ATTRTYPE.OP_ENUM;
            if (peek().quoted()) {
                ctype = string();
            }
            if (type == EOP_ATTRTYPE.OP_ENUM && accept("[")) {
                do {
                    String label = string();
                    String linked = accept(":") ? name() : "";
                    expect("=");
                    Token value = next("an enum value");
                    Long number = parseNumber(value.text());
                    if (number == null) {
                        throw error(value, "a number");
                    }
                    short base = (short) (value.text().trim().matches("-?0[xX].*") ? 16 : 10);
                    entries.add(new OrtiImplEnumAttr(label, value.text(), number.intValue(), base, linked));
                } while (accept(","));
                expect("]");
            }
        } else {
            throw error(m_tokens.get(m_pos - 1), "CTYPE, ENUM or STRING");
        }
        String name = name();
        String description = accept(",") ? string() : "";
        expect(";");
        return new OrtiImplAttr(name, type, ctype, description, entries.toArray(new OrtiImplEnumAttr[0]), toTrace);
    }

    private void readObject(String typeName) throws IOException
    {
        Token nameToken = peek();
        String name = name();
        OrtiImplObject type = type(typeName);
        if (type == null) {
            throw new IOException("line " + nameToken.line() + ": object " + name + " has the unknown type " + typeName);
        }
        expect("{");
        Map<String, String> formulas = new LinkedHashMap<String, String>();
        while (!accept("}")) {
            Token attrToken = peek();
            String attr = name();
            if (attribute(type, attr) == null) {
                throw new IOException("line " + attrToken.line() + ": type " + typeName + " has no attribute " + attr);
            }
            expect("=");
            formulas.put(attr, string());
            expect(";");
        }
        if (accept(",")) {
            string();
        }
        expect(";");
        objects.add(new Declaration(typeName, name, formulas));
    }

    private Token peek() throws IOException
    {
        if (m_pos >= m_tokens.size()) {
            int line = m_tokens.isEmpty() ? 1 : m_tokens.get(m_tokens.size() - 1).line();
            throw new IOException("line " + line + ": unexpected end of file");
        }
        return m_tokens.get(m_pos);
    }

    private Token next(String what) throws IOException
    {
        Token token = peek();
        if (!token.quoted() && PUNCTUATION.contains(token.text())) {
            throw error(token, what);
        }
        m_pos++;
        return token;
    }

    private String name() throws IOException
    {
        Token token = next("a name");
        if (token.quoted()) {
            throw error(token, "a name");
        }
        return token.text();
    }

    private String string() throws IOException
    {
        Token token = next("a string");
        if (!token.quoted()) {
            throw error(token, "a string");
        }
        return token.text();
    }

    private boolean accept(String text)
    {
        Token token = m_pos < m_tokens.size() ? m_tokens.get(m_pos) : null;
        if (token != null && !token.quoted() && token.text().equals(text)) {
            m_pos++;
            return true;
        }
        return false;
    }

    private void expect(String text) throws IOException
    {
        if (!accept(text)) {
            throw error(peek(), "'" + text + "'");
        }
    }

    private static IOException error(Token token, String expected)
    {
        String found = token.quoted() ? '"' + token.text() + '"' : token.text();
        return new IOException("line " + token.line() + ": " + expected + " expected, found " + found);
    }
}
