/*
 * Plain holder of a name, score and user id; the constructor ignores its screen argument.
 */
package unnamed;

final class Tag
{
	String name;
	int score;
	long userId;
	
	Tag(HighScoreScreen screen)
	{
	}
}
