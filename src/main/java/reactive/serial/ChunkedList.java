/*
 * Append-only list stored as a chain of fixed-size arrays, each one slot longer than the chunk
 * size so that its last slot links to the next chunk. add fills the tail chunk and starts a new
 * one when it is full. forEach and scanUntil walk from the head, leaving each chunk at its first
 * empty slot.
 */
package reactive.serial;

import io.reactivex.functions.Predicate;

public class ChunkedList<T> {

    private final int chunkSize;
    private final Object[] head;
    private Object[] tail;
    private int tailSize;

    public ChunkedList(int size) {
        this.chunkSize = size;
        this.head = new Object[size + 1];
        this.tail = head;
    }

    public boolean forEach(
            SerializedSubject<? super T> consumer) {
        int size = chunkSize;
        Object[] arr = head;
        while (arr != null) {
            for (int i = 0; i < size; i++) {
                Object o = arr[i];
                if (o == null) {
                    break;
                }
                consumer.accept((T) o);
            }
            arr = (Object[]) arr[size];
        }
        // The result is false whatever the consumer does.
        return false;
    }

    public void add(T value) {
        int size = chunkSize;
        int tailIndex = tailSize;
        // The tail is full: with size 4, the fifth add links a new 5-slot array into slot 4 and
        // writes at index 0.
        if (tailIndex == size) {
            Object[] next = new Object[size + 1];
            tail[size] = next;
            tail = next;
            tailSize = tailIndex = 0;
        }
        tail[tailIndex] = value;
        tailSize = tailIndex + 1;
    }

    public void scanUntil(ChunkPredicate<? super T> predicate) {
        int size = chunkSize;
        Object[] arr = head;
        while (arr != null) {
            for (int i = 0; i < size; i++) {
                Object o = arr[i];
                if (o == null) {
                    break;
                }
                // stops scanning the whole list; no later chunk is scanned
                if (predicate.test((T) o)) {
                    return;
                }
            }
            arr = (Object[]) arr[size];
        }
    }

    public interface ChunkPredicate<T> extends Predicate<T> {
        @Override
        boolean test(T t) ;
    }
}
