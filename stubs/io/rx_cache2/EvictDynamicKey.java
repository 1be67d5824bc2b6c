// Stand-in for RxCache's io.rx_cache2.EvictDynamicKey: true drops the stored entry of the call's
// DynamicKey, so the data is loaded again from the given Observable.
package io.rx_cache2;

public class EvictDynamicKey {
    private final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
