// Stand-in for the pickmedialib picker library: opens PickerMediaActivity for a result.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaActivity.KEY, input);
    }

    // Success only for RESULT_OK with a non-empty list.
    @Override
    @SuppressWarnings("unchecked")
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        Object list = resultCode == Activity.RESULT_OK && intent != null
                ? intent.getSerializableExtra(PickerMediaActivity.KEY) : null;
        return new PickerMediaResult(list instanceof ArrayList ? (ArrayList<MediaModel>) list : new ArrayList<>());
    }
}
