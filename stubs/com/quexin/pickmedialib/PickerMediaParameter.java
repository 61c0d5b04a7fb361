// Stand-in for the pickmedialib picker library: what the picker should offer.
package com.quexin.pickmedialib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Serializable {
    int type = 1, min = 1, max = 1;
    ArrayList<MediaModel> selected = new ArrayList<>();

    public PickerMediaParameter picture() {
        type = 1;
        return this;
    }

    public PickerMediaParameter video() {
        type = 2;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    // Items shown as already checked; null means none.
    public PickerMediaParameter selected(List<MediaModel> list) {
        selected = list == null ? new ArrayList<>() : new ArrayList<>(list);
        return this;
    }
}
