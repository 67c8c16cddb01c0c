/*
 * Turns a numeric component type code into a new instance and passes the matching GameConfig value
 * to its constructor; any code other than 10 or 12 through 29 yields null, so callers must check
 * for it.
 */
package unnamed;

public final class ComponentFactory {
    public static Marker create(int componentType) {
        switch(componentType) {
            // Types 10 to 20 receive GameConfig.zombieHealth as read at creation time, so later
            // changes to it affect only components created afterwards.
            case 10:             return new PanelComponent(1, GameConfig.zombieHealth);
            case 12:             return new ImageComponent(1, GameConfig.zombieHealth);
            case 13:             return new LabelComponent(1, GameConfig.zombieHealth);
            // Codes 13 and 14 build the same class with the same arguments.
            case 14:             return new LabelComponent(1, GameConfig.zombieHealth);
            case 15:             return new ProgressComponent(1, GameConfig.zombieHealth);
            case 16:             return new BarComponent(1, GameConfig.zombieHealth);
            case 17:             return new ButtonComponent(0, GameConfig.zombieHealth);
            case 18:             return new ListComponent(0, GameConfig.zombieHealth);
            case 19:             return new CounterComponent(2, GameConfig.zombieHealth);
            case 20:             return new FrameComponent(0, GameConfig.zombieHealth);
            // Codes 22 to 29 differ only in which GameConfig icon loader they wrap.
            case 21:             return new AllyUnit(GameConfig.allyDuration);
            case 22:             return new AnimatedIcon(GameConfig.clusterBombIcon);
            case 23:             return new AnimatedIcon(GameConfig.cutterIcon);
            case 24:             return new AnimatedIcon(GameConfig.electricShockIcon);
            case 25:             return new AnimatedIcon(GameConfig.nosIcon);
            case 26:             return new AnimatedIcon(GameConfig.repairIcon);
            case 27:             return new AnimatedIcon(GameConfig.shieldIcon);
            case 28:             return new AnimatedIcon(GameConfig.waveIcon);
            case 29:             return new AnimatedIcon(GameConfig.carRocketIcon);
        }

        return null;
    }
}
