/*
 * Routes event type 0 from the like prompt: source id 2 exits without liking, id 3 opens Facebook,
 * and other ids are ignored.
 */
package unnamed;

final class FacebookListener implements Listener
{
	public final void onEvent(ChangeEvent event)
	{
		if (event.getType() == 0)
		{
			switch (event.getSource().getId())
			{
			case 2:
				FacebookHelper.exitWithoutLike();
				break;
			case 3:
				FacebookHelper.openFacebook();
				break;
			}
		}
	}
}
