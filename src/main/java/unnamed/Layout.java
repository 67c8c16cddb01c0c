/*
 * Declares layout of a control, init, and width and height measurement of containers.
 */
package unnamed;

public interface Layout extends Playable
{
    void layout(final Control container);
    
    void init();
    
    int measureWidth(final NodeContainer container);
    
    int measureHeight(final NodeContainer container);
}
