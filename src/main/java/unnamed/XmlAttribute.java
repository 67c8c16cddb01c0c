package unnamed;

// an attribute of an XmlEvent; XmlParser reads attribute names and values but does not store them
public final class XmlAttribute {
}
