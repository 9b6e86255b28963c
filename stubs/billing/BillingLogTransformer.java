// Stand-in for the billing log's payload transformer (the transport keeps events as they are).
package billing;

public enum BillingLogTransformer {
    INSTANCE
}
