/*
 * Extends RxJava's SimpleQueue with five int state constants, numbered 0 to 4, and
 * requestFusion(int).
 */
package unnamed;

import io.reactivex.rxjava3.operators.SimpleQueue;

public interface FusionRequester<T> extends SimpleQueue<T> {
    int STATE_IDLE = 0;
    int STATE_LOADING = 1;
    int STATE_READY = 2;
    int STATE_FAILED = 3;
    int STATE_CLOSED = 4;

    int requestFusion(int mode);
}
