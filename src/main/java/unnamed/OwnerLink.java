/*
 * Holds its controller in a package-visible final field and adds no behaviour of its own.
 */
package unnamed;

/**
 * TvRemoteController's status listener; it only keeps the controller it belongs to.
 */
class OwnerLink implements OwnerListener {
    final TvRemoteController controller;

    OwnerLink(TvRemoteController controller) {
        this.controller = controller;
    }
}
