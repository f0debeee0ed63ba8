/*
 * Runs one compression job over image paths at a time, using a compressor built by the factory.
 * The compressor reports start, completion with CompressedObject results, error or cancel to an
 * ICompressorView. Starting a new job cancels the previous one first, so the presenter only ever
 * holds the latest compressor.
 */
package com.alibaba.dingtalk.launcherbase;

import com.alibaba.selrovel.photokit.compress.CompressedObject;

import java.util.List;

public class CompressorPresenter {

    private final ICompressorFactory factory;

    private ICompressorFactory.ICompressor compressor;

    public CompressorPresenter(ICompressorFactory factory) {
        this.factory = factory;
    }

    public CompressorPresenter compress(List<String> originalPaths, ICompressorFactory.ICompressorView callback) {
        // Cancelling first keeps at most one compressor held; without it the earlier one would be
        // dropped without cancel being called on it.
        cancelCurrent();
        compressor = factory.createCompressor(callback);
        compressor.compress(originalPaths);
        return this;
    }

    private void cancelCurrent() {
        if (compressor != null) {
            compressor.cancel();
            // Cleared so that a second cancel, or the next compress, does not cancel the same
            // compressor again.
            compressor = null;
        }
    }

    public void cancel() {
        cancelCurrent();
    }

    public interface ICompressorFactory {
        ICompressor createCompressor(ICompressorView view);

        interface ICompressor {
            void compress(List<String> originalPaths);

            void cancel();
        }

        interface ICompressorView {
            void onStart();

            void onComplete(List<CompressedObject> resultPaths);

            void onError();

            void onCancel();
        }
    }
}
