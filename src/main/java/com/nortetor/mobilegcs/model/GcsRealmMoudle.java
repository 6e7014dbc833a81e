/*
 * Realm module declaration that limits this schema to the RealmRoute model class.
 */
package com.nortetor.mobilegcs.model;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {RealmRoute.class})
public class GcsRealmMoudle {
}
