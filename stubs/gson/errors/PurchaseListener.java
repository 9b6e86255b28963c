// Stand-in for Play Billing's purchases-updated listener (nothing calls it).
package gson.errors;

public interface PurchaseListener {
}
