import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Makes unpacked AAR res/ folders digestible for aapt (v1). Run with the JDK's source launcher:
 *   java src/build/AarRes.java RES_DIR...      (RES_DIR in aapt -S order: first one wins)
 * It edits the values*.xml files in place (they are copies under target/):
 *  1. aapt2-only syntax  <id name="x"/>  becomes  <item type="id" name="x"/>.
 *  2. an attr that an earlier RES_DIR already defines (with a format or enum/flag values) is no longer
 *     redefined: inside a declare-styleable it becomes a plain reference <attr name="x"/>, at top level
 *     it is dropped. A framework attr (android:x) loses its format. aapt v1 rejects any second definition of an enum/flag attr ("already defined with
 *     incompatible format"), which happens as soon as support-library and androidx AARs are merged.
 */
public class AarRes {
    public static void main(String[] args) throws Exception {
        Map<String, String> definedIn = new HashMap<>();   // attr name -> res dir that defines it
        int ids = 0, attrs = 0;
        for (String dir : args) {
            File[] valueDirs = new File(dir).listFiles(f -> f.isDirectory() && f.getName().startsWith("values"));
            if (valueDirs == null) continue;
            Arrays.sort(valueDirs);
            for (File vd : valueDirs) {
                File[] xmls = vd.listFiles(f -> f.getName().endsWith(".xml"));
                if (xmls == null) continue;
                Arrays.sort(xmls);
                for (File xml : xmls) {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
                    boolean changed = false;
                    for (Element id : elements(doc.getDocumentElement(), "id")) {
                        Element item = (Element) doc.renameNode(id, null, "item");
                        item.setAttribute("type", "id");
                        changed = true; ids++;
                    }
                    for (Element attr : elements(doc.getDocumentElement(), "attr")) {
                        String name = attr.getAttribute("name");
                        boolean isDefinition = attr.hasAttribute("format") || hasChildElements(attr);
                        if (name.startsWith("android:")) {
                            // aapt v1 refuses a format on a framework attr ("has already been defined")
                            if (attr.hasAttribute("format")) { attr.removeAttribute("format"); changed = true; attrs++; }
                            continue;
                        }
                        if (!isDefinition) continue;
                        String first = definedIn.putIfAbsent(name, dir);
                        if (first == null || first.equals(dir)) continue;
                        Node parent = attr.getParentNode();
                        if ("declare-styleable".equals(parent.getNodeName())) {
                            while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                            attr.removeAttribute("format");
                        } else {
                            parent.removeChild(attr);
                        }
                        changed = true; attrs++;
                    }
                    if (changed) {
                        var t = TransformerFactory.newInstance().newTransformer();
                        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
                        t.transform(new DOMSource(doc), new StreamResult(xml));
                    }
                }
            }
        }
        System.out.println("AarRes: " + args.length + " res dirs, " + ids + " <id> tags rewritten, "
                + attrs + " duplicate attr definitions turned into references");
    }

    /** Elements named tag among the children and grandchildren (declare-styleable) of root. */
    static List<Element> elements(Element root, String tag) {
        List<Element> out = new ArrayList<>();
        NodeList all = root.getElementsByTagName(tag);
        for (int i = 0; i < all.getLength(); i++) out.add((Element) all.item(i));
        return out;
    }

    static boolean hasChildElements(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) return true;
        return false;
    }
}
