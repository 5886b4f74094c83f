package sbgc.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterable view of the elements from..to (exclusive) of an array; the bounds are limited to the array
 */
public class ArrayIterator<T> implements Iterable<T> {
	private final T[] arr;
	private final int from, to;

	public ArrayIterator(T[] arr, int from, int to) {
		this.arr = arr;
		this.from = Math.max(0, from);
		this.to = Math.max(this.from, Math.min(arr.length, to));
	}

	public int size() {
		return to - from;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int pos = from;

			@Override
			public boolean hasNext() {
				return pos < to;
			}

			@Override
			public T next() {
				if (pos >= to) throw new NoSuchElementException();
				return arr[pos++];
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
