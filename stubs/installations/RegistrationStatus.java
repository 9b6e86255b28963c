// Stand-in for Firebase Installations' registration states (stored by ordinal).
package installations;

public enum RegistrationStatus {
    ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR
}
