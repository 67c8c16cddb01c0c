package unnamed;

final class Tag
{
	String label;
	int count;
	long stamp;
	
	Tag(HighScoreScreen screen)
	{
	}
}
