/*
 * A single, lazily created deserializer that turns a numeric class id read from a stream into a
 * new, empty Playable of the matching type. Shape and frame types receive the object id, while the
 * group, list, animation and layer types are built without one. The userData argument plays no
 * part in the choice. Any id not listed gives null.
 */
package unnamed;

public final class ObjectFactory extends Deserializer {
    // Singleton instance
    private static ObjectFactory instance;
    
    private ObjectFactory() {
    }
    
    public static ObjectFactory getInstance() {
        // The instance is built on the first call and the same object is returned after that.
        if (instance == null) {
            instance = new ObjectFactory();
        }
        return instance;
    }
    
    // Class IDs used for serialization
    private static final int GROUP_CLASS_ID = 2002;
    private static final int ITEM_LIST_CLASS_ID = 2003;
    private static final int TIME_FRAME_CLASS_ID = 2020;
    private static final int MODULE_CLASS_ID = 2014;
    private static final int FRAME_ANIM_CLASS_ID = 2011;
    private static final int FRAME_CLASS_ID = 2013;
    private static final int RECT_CLASS_ID = 2019;
    private static final int POLYGON_CLASS_ID = 2017;
    private static final int TRIANGLE_CLASS_ID = 2018;
    private static final int LINE_CLASS_ID = 2016;
    private static final int ARC_CLASS_ID = 2010;
    private static final int IMAGE_NODE_CLASS_ID = 2015;
    private static final int FONT_CLASS_ID = 2012;
    private static final int ANIMATION_CLASS_ID = 2000;
    private static final int LAYER_CLASS_ID = 2001;
    
    public final Playable create(int classId, int objectId, int userData) {
        switch(classId) {
            case GROUP_CLASS_ID:
                return new SpriteGroup();
            case ITEM_LIST_CLASS_ID:
                return new ItemList();
            case TIME_FRAME_CLASS_ID:
                return new TimeFrame(objectId);
            case MODULE_CLASS_ID:
                return new GModule(objectId);
            case FRAME_ANIM_CLASS_ID:
                return new GAnimationFrame(objectId);
            case FRAME_CLASS_ID:
                return new GFrame(objectId);
            case RECT_CLASS_ID:
                return new Rectangle(objectId);
            case POLYGON_CLASS_ID:
                return new Polygon(objectId);
            case TRIANGLE_CLASS_ID:
                return new TriangleShape(objectId);
            case LINE_CLASS_ID:
                return new LineShape(objectId);
            case ARC_CLASS_ID:
                return new Arc(objectId);
            case IMAGE_NODE_CLASS_ID:
                return new ImageNode(objectId);
            case FONT_CLASS_ID:
                return new EGFont(objectId);
            case ANIMATION_CLASS_ID:
                return new Animation();
            case LAYER_CLASS_ID:
                return new LayerSet();
            default:
                // An unknown class id produces null rather than an exception.
                return null;
        }
    }
}
