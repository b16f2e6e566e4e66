import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
 *     it is dropped; enum/flag values that only the later definition has are added to the first one
 *     (material 1.4's iconGravity has more flags than design 28's). A framework attr (android:x) loses
 *     its format. aapt v1 rejects any second definition of an enum/flag attr ("already defined with
 *     incompatible format"), which happens as soon as support-library and androidx AARs are merged.
 *  3. a top-level attr without format or values (<attr name="x"/>, a plain declaration) is dropped where
 *     some RES_DIR defines x with a format: aapt v1 takes the bare one as a definition of its own.
 *  4. ids that a res dir's files reference as @id/x before their @+id/x (aapt2 allows forward references,
 *     aapt v1 does not) are declared in a values/aarres_ids.xml of that dir.
 */
public class AarRes {
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final Pattern ID_REF = Pattern.compile("@id/([A-Za-z0-9_.]+)");

    public static void main(String[] args) throws Exception {
        // pass 1: read every values file, in -S order
        Map<File, Document> docs = new LinkedHashMap<>();
        Map<File, String> dirOf = new HashMap<>();
        for (String dir : args) {
            File[] valueDirs = new File(dir).listFiles(f -> f.isDirectory() && f.getName().startsWith("values"));
            if (valueDirs == null) continue;
            Arrays.sort(valueDirs);
            for (File vd : valueDirs) {
                File[] xmls = vd.listFiles(f -> f.getName().endsWith(".xml"));
                if (xmls == null) continue;
                Arrays.sort(xmls);
                for (File xml : xmls) {
                    docs.put(xml, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml));
                    dirOf.put(xml, dir);
                }
            }
        }

        // pass 2: edit them
        Map<String, Element> firstDefinition = new HashMap<>();   // attr name -> its first definition
        Map<String, String> definedIn = new HashMap<>();          // attr name -> res dir of that definition
        Set<String> formatted = new HashSet<>();                  // attr names that some dir defines
        for (Document doc : docs.values())
            for (Element attr : elements(doc.getDocumentElement(), "attr"))
                if (isDefinition(attr)) formatted.add(attr.getAttribute("name"));
        Set<Document> changed = new HashSet<>();
        int ids = 0, attrs = 0, merged = 0, bare = 0;
        for (Map.Entry<File, Document> e : docs.entrySet()) {
            Document doc = e.getValue();
            String dir = dirOf.get(e.getKey());
            for (Element id : elements(doc.getDocumentElement(), "id")) {
                Element item = (Element) doc.renameNode(id, null, "item");
                item.setAttribute("type", "id");
                changed.add(doc); ids++;
            }
            for (Element attr : elements(doc.getDocumentElement(), "attr")) {
                String name = attr.getAttribute("name");
                Node parent = attr.getParentNode();
                boolean topLevel = !"declare-styleable".equals(parent.getNodeName());
                if (name.startsWith("android:")) {
                    // aapt v1 refuses a format on a framework attr ("has already been defined")
                    if (attr.hasAttribute("format")) { attr.removeAttribute("format"); changed.add(doc); attrs++; }
                    continue;
                }
                if (!isDefinition(attr)) {
                    if (topLevel && formatted.contains(name)) { parent.removeChild(attr); changed.add(doc); bare++; }
                    continue;
                }
                Element first = firstDefinition.putIfAbsent(name, attr);
                if (first == null) { definedIn.put(name, dir); continue; }
                if (definedIn.get(name).equals(dir)) continue;
                merged += addMissingValues(first, attr);
                changed.add(first.getOwnerDocument());
                if (!topLevel) {
                    while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                    attr.removeAttribute("format");
                } else {
                    parent.removeChild(attr);
                }
                changed.add(doc); attrs++;
            }
        }
        for (Map.Entry<File, Document> e : docs.entrySet())
            if (changed.contains(e.getValue())) write(e.getValue(), e.getKey());

        // forward @id references: declare the ids as values
        int forward = 0;
        for (String dir : args) {
            Set<String> created = new TreeSet<>(), referenced = new TreeSet<>(), declared = new HashSet<>();
            for (File f : xmlFiles(new File(dir))) {
                String text = Files.readString(f.toPath());
                if (f.getParentFile().getName().startsWith("values")) {
                    Matcher m = Pattern.compile("type=\"id\"[^>]*name=\"([^\"]+)\"|name=\"([^\"]+)\"[^>]*type=\"id\"").matcher(text);
                    while (m.find()) declared.add(m.group(1) != null ? m.group(1) : m.group(2));
                    continue;
                }
                for (Matcher m = NEW_ID.matcher(text); m.find(); ) created.add(m.group(1));
                for (Matcher m = ID_REF.matcher(text); m.find(); ) referenced.add(m.group(1));
            }
            referenced.retainAll(created);
            referenced.removeAll(declared);
            if (referenced.isEmpty()) continue;
            StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : referenced) out.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            File values = new File(dir, "values");
            values.mkdirs();
            Files.writeString(new File(values, "aarres_ids.xml").toPath(), out.append("</resources>\n"));
            forward += referenced.size();
        }
        System.out.println("AarRes: " + args.length + " res dirs, " + ids + " <id> tags rewritten, "
                + attrs + " duplicate attr definitions turned into references (" + merged + " enum/flag values merged), "
                + bare + " bare attr declarations dropped, " + forward + " forward-referenced ids declared");
    }

    static boolean isDefinition(Element attr) {
        return attr.hasAttribute("format") || hasChildElements(attr);
    }

    /** Adds to first the enum/flag children of later whose names first lacks; returns how many. */
    static int addMissingValues(Element first, Element later) {
        Set<String> have = new HashSet<>();
        for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) have.add(((Element) n).getAttribute("name"));
        int added = 0;
        for (Node n = later.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && have.add(((Element) n).getAttribute("name"))) {
                first.appendChild(first.getOwnerDocument().importNode(n, true));
                added++;
            }
        return added;
    }

    static void write(Document doc, File xml) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(xml));
    }

    static List<File> xmlFiles(File dir) {
        List<File> out = new ArrayList<>();
        File[] kids = dir.listFiles();
        if (kids == null) return out;
        for (File k : kids) {
            if (k.isDirectory()) out.addAll(xmlFiles(k));
            else if (k.getName().endsWith(".xml") && !k.getName().equals("aarres_ids.xml")) out.add(k);
        }
        return out;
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
