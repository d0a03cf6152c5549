// Stand-in for JEI's IRecipeRegistration; the mod registers no recipes.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
