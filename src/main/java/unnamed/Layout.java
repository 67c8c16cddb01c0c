package unnamed;

public interface Layout extends Playable
{
    void setHandler(final Control p0);
    
    void init();
    
    int measureWidth(final NodeContainer p0);
    
    int measureHeight(final NodeContainer p0);
}
