/*
 * Callback that GameData invokes with a newly created SaveData before writing it.
 */
package com.lanrario.g.prrb.session;

import com.lanrario.g.prrb.data.SaveData;

public interface SaveDataCallback {

    public void onSaveDataReady(SaveData saveData);

}
