/*
 * Turns a SeekBar's change callbacks into an RxJava Observable of progress values. Subscribing
 * installs the bar's change listener, and disposing the subscription removes it through the
 * emitter's cancellable.
 */
package unnamed;

import android.widget.SeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/** The progress of a seek bar as it changes, by the user or by code. */
public class SeekBarObservable {

    public static Observable<Integer> progressChanges(final SeekBar seekBar) {
        // Emits nothing on subscribe; the first value comes with the next progress change.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                // A SeekBar holds one change listener, so this replaces any listener already set,
                // including one from an earlier subscription.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        // fromUser is ignored, so progress set by code with setProgress is emitted
                        // too.
                        emitter.onNext(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        // Removes the listener on dispose so the bar no longer holds the emitter.
                        seekBar.setOnSeekBarChangeListener(null);
                    }
                });
            }
        });
    }
}
