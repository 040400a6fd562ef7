// Stand-in for Umeng's com.umeng.update.UpdateResponse: the newer version an update check found.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
}
