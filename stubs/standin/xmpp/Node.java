// Part of the stand-in for the company's XMPP server (see XmppStandIn): a parsed XML element.
package standin.xmpp;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Node {

    public final String name;
    public final String namespace;
    public final Map<String, String> attrs = new LinkedHashMap<String, String>();
    public final List<Node> children = new ArrayList<Node>();
    public final StringBuilder text = new StringBuilder();

    private Node(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    /** Reads the element the parser stands on (a start tag) up to its end tag. */
    public static Node read(XmlPullParser parser) throws Exception {
        Node node = new Node(parser.getName(), parser.getNamespace());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            node.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                node.children.add(read(parser));
            } else if (event == XmlPullParser.TEXT) {
                node.text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                return node;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new java.io.EOFException("stream ended inside <" + node.name + ">");
            }
        }
    }

    public String attr(String key) {
        return attrs.get(key);
    }

    public Node child(String childName) {
        for (Node c : children) {
            if (c.name.equals(childName)) {
                return c;
            }
        }
        return null;
    }

    public List<Node> all(String childName) {
        List<Node> list = new ArrayList<Node>();
        for (Node c : children) {
            if (c.name.equals(childName)) {
                list.add(c);
            }
        }
        return list;
    }

    public String childText(String childName) {
        Node c = child(childName);
        return c == null ? null : c.text.toString();
    }

    /** The first child element, the payload of an IQ. */
    public Node first() {
        return children.isEmpty() ? null : children.get(0);
    }

    /** The element as XML, declaring its namespace where it differs from the parent's. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        write(sb, null);
        return sb.toString();
    }

    private void write(StringBuilder sb, String parentNamespace) {
        sb.append('<').append(name);
        if (namespace != null && !namespace.isEmpty() && !namespace.equals(parentNamespace)) {
            sb.append(" xmlns='").append(esc(namespace)).append('\'');
        }
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("='").append(esc(a.getValue())).append('\'');
        }
        if (children.isEmpty() && text.length() == 0) {
            sb.append("/>");
            return;
        }
        sb.append('>').append(esc(children.isEmpty() ? text.toString() : text.toString().trim()));
        for (Node c : children) {
            c.write(sb, namespace);
        }
        sb.append("</").append(name).append('>');
    }

    public static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
