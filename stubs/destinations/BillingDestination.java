// Stand-in for the billing log's transport destination.
package destinations;

public enum BillingDestination {
    DEFAULT
}
