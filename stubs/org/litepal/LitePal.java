/*
 * Stand-in for the unserved LitePal ORM (org.litepal): hands DataSupport the application
 * context, as LitePal.initialize(Context) does. Call it once, in Application.onCreate, before
 * anything is stored or read.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataSupport;

public class LitePal {

    public static void initialize(Context context) {
        DataSupport.attach(context.getApplicationContext());
    }
}
