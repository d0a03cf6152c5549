// Stand-in for JEI's IRecipeCategoryRegistration; the mod registers no categories.
package mezz.jei.api.registration;

public interface IRecipeCategoryRegistration {
}
