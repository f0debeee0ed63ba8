/*
 * Acts as a process-wide singleton that forwards every IUploadService call unchanged to a
 * delegate. getInstance creates it lazily under the class lock. The delegate comes from
 * UploadServiceFactory.create() when the instance is built, and setDelegate can replace it. While
 * the delegate is null, every call does nothing: no listener, observer or callback is invoked and
 * no error is raised.
 */
package com.alibaba.wukong.upload;

import com.alibaba.wukong.auth.UploadServiceFactory;

import java.io.File;

public class UploadService implements IUploadService {

    /**
     * Written only by getInstance, which runs under the class lock, so two threads calling
     * getInstance get the same object.
     */
    public static UploadService instance;
    /**
     * Evaluated in the constructor, so the factory is called once per UploadService instance.
     */
    public IUploadService delegate = UploadServiceFactory.create();

    public synchronized static UploadService getInstance() {
        if (instance == null) {
            instance = new UploadService();
        }
        return instance;
    }

    /**
     * Not synchronized. Passing null turns every later call into a silent no-op.
     */
    public void setDelegate(IUploadService delegate) {
        this.delegate = delegate;
    }

    @Override
    @Deprecated
    public void doUploadFile(String filePath, UploadObserver observer) {
        if (delegate != null) {
            delegate.doUploadFile(filePath, observer);
        }
    }

    @Override
    @Deprecated
    public void doUploadStreamingFile(String targetName, String filePath, final UploadObserver observer,
                                      UploadController controller) {
        if (delegate != null) {
            delegate.doUploadStreamingFile(targetName, filePath, observer, controller);
        }
    }

    @Override
    public void onUploadFinished(String status, Runnable callback) {
        if (delegate != null) {
            delegate.onUploadFinished(status, callback);
        }
    }

    @Override
    public void reset() {
        if (delegate != null) {
            delegate.reset();
        }
    }

    @Override
    @Deprecated
    public void doUploadFile(final File file, final UploadObserver observer) {
        if (delegate != null) {
            delegate.doUploadFile(file, observer);
        }
    }

    @Override
    public void doUploadStreamingFile(UploadParams params, UploadListener<UploadResponse> listener,
                                      UploadController controller) {
        if (delegate != null) {
            delegate.doUploadStreamingFile(params, listener, controller);
        }
    }

    @Override
    @Deprecated
    public void doUploadFile(final UploadParams params, final UploadObserver observer) {
        if (delegate != null) {
            delegate.doUploadFile(params, observer);
        }
    }

    @Override
    @Deprecated
    public void doUploadFile(String filePath, UploadListener<UploadResponse> listener) {
        if (delegate != null) {
            delegate.doUploadFile(filePath, listener);
        }
    }

    @Override
    public void doUploadFile(UploadParams params, UploadListener<UploadResponse> listener) {
        if (delegate != null) {
            delegate.doUploadFile(params, listener);
        }
    }

    @Override
    public void doUploadFile(UploadParams params, UploadParams thumbParams, UploadListener<UploadResponse> listener,
                             UploadController controller) {
        if (delegate != null) {
            delegate.doUploadFile(params, thumbParams, listener, controller);
        }
    }

    @Override
    public void doUploadFile(UploadParams params, UploadListener<UploadResponse> listener, UploadController controller) {
        if (delegate != null) {
            delegate.doUploadFile(params, listener, controller);
        }
    }

    @Override
    @Deprecated
    public void doUploadFile(final UploadParams params, final UploadObserver observer, UploadController controller) {
        if (delegate != null) {
            delegate.doUploadFile(params, observer, controller);
        }
    }
}
