/*
 * Holder with no behavior of its own. Only the shared instance field carries state.
 */
package ability.form.presenter;

/**
 * The blacklist presenter: one shared instance, created under the class lock by the discovery
 * presenter before it refreshes the blacklist table.
 */
public class BlackListPresenter {
    /**
     * Volatile, so a write on one thread is seen by readers on others.
     */
    public static volatile BlackListPresenter instance;

    public BlackListPresenter() {
    }
}
