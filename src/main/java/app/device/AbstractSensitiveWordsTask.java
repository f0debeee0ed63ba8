/*
 * Base for sensitive-word tasks: execute runs the subclass's loadWords and then filter, with both
 * working on the context and model given to the constructor.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.SensitiveWordsModel;

public abstract class AbstractSensitiveWordsTask {

    protected Context context;//上下文环境
    protected SensitiveWordsModel model;
    protected String name;//名称

    public AbstractSensitiveWordsTask(Context context, SensitiveWordsModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * loadWords always runs before filter, and the boolean that filter returns is dropped here.
     */
    public void execute() {
        loadWords();
        filter();
    }
    public abstract void loadWords();

    public abstract boolean filter();
}
