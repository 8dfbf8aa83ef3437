package main.java.com.commons.test_groups;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a test group tree in pre-order: the start node first, then each child followed by its own
 * descendants, children in their list order. A node's children are copied when the walk moves
 * below it, so the loop body may sort them (as sortTestGroup does) and the walk follows the new
 * order.
 */
public class TestGroupIter implements Iterator<TestGroup> {

	private final Deque<TestGroup> stack = new ArrayDeque<>();

	/**
	 * The node returned last, whose children are not on the stack yet.
	 */
	private TestGroup lastReturned;

	public TestGroupIter(TestGroup root) {
		if (root != null)
			stack.push(root);
	}

	@Override
	public boolean hasNext() {
		pushChildrenOfLastReturned();
		return !stack.isEmpty();
	}

	@Override
	public TestGroup next() {
		pushChildrenOfLastReturned();
		if (stack.isEmpty())
			throw new NoSuchElementException();
		lastReturned = stack.pop();
		return lastReturned;
	}

	private void pushChildrenOfLastReturned() {
		if (lastReturned == null)
			return;
		List<TestGroup> children = lastReturned.getChildren();
		lastReturned = null;
		if (children == null)
			return;
		// Pushed last to first, so the first child comes out next.
		TestGroup[] snapshot = children.toArray(new TestGroup[0]);
		for (int i = snapshot.length - 1; i >= 0; i--) {
			stack.push(snapshot[i]);
		}
	}
}
