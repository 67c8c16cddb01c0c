/*
 * A singly linked list cell with a value and a next link, read and changed only through static
 * helpers. Each setter returns the value it just stored.
 */
package unnamed;

final class Node {

    private Node next;
    private Object value;

    private Node(Queue queue, byte b) {
    }

    Node(Queue queue) {
        this(queue, (byte) 0);
    }

    static Object getValue(Node node) {
        return node.value;
    }

    static Object setValue(Node node, Object value) {
        return node.value = value;
    }

    static Node setNext(Node node, Node next) {
        return node.next = next;
    }

    static Node getNext(Node node) {
        return node.next;
    }
}
