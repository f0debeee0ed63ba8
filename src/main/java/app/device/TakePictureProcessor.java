package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.PushModel;

/** Takes a picture for the server (command 53); the picture goes to a folder named by the flow. */
public class TakePictureProcessor extends PushProcessor2 {

    public TakePictureProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        TakePictureManager.startTakePicture(context, pushModel.getFlownum());
        return 1;
    }
}
