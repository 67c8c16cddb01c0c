package unnamed;

public final class Queue
{
	private QueueNode head = null;
	private QueueNode tail = null;
	private int size;

	public Queue()
	{
	}

	private boolean isEmpty()
	{
		if(head == null)
			return true;
		return false;
	}

	public final int getSize()
	{
		return size;
	}

	public final void enqueue(Object value)
	{
		QueueNode node = new QueueNode(this);
		QueueNode.setValue(node, value);

		if(isEmpty())
			head = tail = node;
		else
		{
			QueueNode.setNext(tail, node);
			tail = node;
		}

		++size;
	}

	public final Object dequeue()
	{
		if(isEmpty())
			throw new RuntimeException("Queue underflow");

		Object value = QueueNode.getValue(head);
		head = QueueNode.getNext(head);
		--size;

		if(isEmpty())
			tail = null;

		return value;
	}
	
	public final void clear()
	{
		head = null;
		tail = null;
		size = 0;
	}
}
