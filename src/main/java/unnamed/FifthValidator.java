package unnamed;

// An entry of ValidatorRegistry.validators, kept by ErrorMessageBundle; nothing gives it a role beyond that.
final class FifthValidator {
}
