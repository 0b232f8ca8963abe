// Stand-in for Realm (io.realm): base class of the app's models; the in-memory store needs nothing from it.
package io.realm;

public abstract class RealmObject {
}
