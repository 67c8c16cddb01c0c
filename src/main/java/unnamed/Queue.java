/*
 * First-in first-out queue built from linked nodes. head is null exactly when the queue is empty,
 * and size counts the stored values.
 */
package unnamed;

public final class Queue
{
	private Node head = null;
	private Node tail = null;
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
		Node node = new Node(this);
		Node.setValue(node, value);

		if(isEmpty())
			head = tail = node;
		else
		{
			Node.setNext(tail, node);
			tail = node;
		}

		++size;
	}

	public final Object dequeue()
	{
		// Throws on an empty queue. tail is cleared once the last value has been removed, so the
		// next enqueue starts fresh.
		if(isEmpty())
			throw new RuntimeException("Queue underflow");

		Object value = Node.getValue(head);
		head = Node.getNext(head);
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
