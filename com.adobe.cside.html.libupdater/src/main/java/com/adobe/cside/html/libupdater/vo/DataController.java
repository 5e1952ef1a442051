package com.adobe.cside.html.libupdater.vo;

import java.util.ArrayList;

/**
 * Utility class for updating Data Access Objects and handling differences.
 */
public class DataController {

	/**
	 * Update a DAO with the DTO.
	 * 
	 * @param dao The DataAccessObject to be updated.
	 * @param dto The newly loaded DataTransferObject.
	 */
	public void updateDAO(DataAccessObject dao, DataTransferObject dto) {
		dao.update(dto);
	}

	/**
	 * Return a DataTransferObject with new content from the newly loaded DataAccessObject.
	 * 
	 * @param projectDao The original DataAccessObject.
	 * @param newDao The new, newly loaded DataAccessObject.
	 */
	public DataTransferObject getNewContent(DataAccessObject projectDao, DataAccessObject newDao) {
		return getContent(projectDao, newDao, false);
	}

	/**
	 * Return a DataTransferObject with updated / modified content from the newly loaded DataAccessObject.
	 * 
	 * @param projectDao The original DataAccessObject.
	 * @param newDao The new, newly loaded DataAccessObject.
	 */
	public DataTransferObject getModifiedContent(DataAccessObject projectDao, DataAccessObject newDao) {
		return getContent(projectDao, newDao, true);
	}

	/**
	 * Return a DataTransferObject with new content, updated or modified from the newly loaded DataAccessObject.
	 * 
	 * @param projectDao The original DataAccessObject.
	 * @param newDao The new, newly loaded DataAccessObject.
	 * @param isModified Whether the modified content is wanted, else the new content.
	 */
	private DataTransferObject getContent(DataAccessObject projectDao, DataAccessObject newDao, boolean isModified) {
		// Entries from newDao are copied in when projectDao has an entry with the same id for
		// modified content, and when it has none for new content.
		DataTransferObject newData = new DataTransferObject();

		Category[] cats = newDao.getCategories();
		if (cats != null) {
			for (int i = 0; i < cats.length; i++) {
				if (projectDao.hasCategoryWithId(cats[i].getId()) == isModified) {
					newData.addCategory(cats[i]);
				}
			}
		}

		Library[] libs = newDao.getLibraries();
		if (libs != null) {
			for (int i = 0; i < libs.length; i++) {
				if (projectDao.hasLibraryWithId(libs[i].getId()) == isModified) {
					newData.addLibrary(libs[i]);
				}
			}
		}

		VersionedLibrary[] vlibs = newDao.getVersionedLibraries();
		if (vlibs != null) {
			for (int i = 0; i < vlibs.length; i++) {
				if (projectDao.hasVersionedLibraryWithId(vlibs[i].getId()) == isModified) {
					newData.addVersionedLibrary(vlibs[i]);
				}
			}
		}

		// Stripping compares each copied entry with the project's entry and keeps only those that
		// newStatus reports as UPDATED.
		if (isModified) {
			stripOutUnchangedContent(newData, projectDao);
		}
		return newData;
	}

	/**
	 * Given a newly loaded DataTransferObject, remove the unaltered categories,
	 * libraries and versioned libraries.
	 * 
	 * @param dto The incoming DataTransferObject to be evaluated.
	 * @param dao The existing DataAccessObject to be checked against.
	 */
	private void stripOutUnchangedContent(DataTransferObject dto, DataAccessObject dao) {


		// Every getter of dao must return non-null arrays here, because newStatus iterates them
		// directly; a null array of dto counts as empty.
		ArrayList<Category> cats = getUpdatedEntries(dao.getCategories(), dto.getCategories());		
		ArrayList<Library> libs = getUpdatedEntries(dao.getLibraries(), dto.getLibraries());
		ArrayList<VersionedLibrary> vlibs = getUpdatedEntries(dao.getVersionedLibraries(), dto.getVersionedLibraries());

		// Each list is replaced wholesale, so entries reported as EXISTING or NEW are dropped from
		// dto.
		dto.setCategories(cats.toArray(new Category[cats.size()]));
		dto.setLibraries(libs.toArray(new Library[libs.size()]));
		dto.setVersionedLibraries(vlibs.toArray(new VersionedLibrary[vlibs.size()]));
	}
	

	/**
	 * Return the entries of the change set that are updated versions of existing content.
	 * 
	 * @param content The existing content to be compared against.
	 * @param changeSet The change set that represents newly loaded content.
	 */
	private <T extends IModifiedCheckable<T>> ArrayList<T> getUpdatedEntries(T[] content, T[] changeSet) {
		// The result keeps changeSet order. An entry whose id is missing from content counts as
		// NEW and is left out.
		ArrayList<T> list = new ArrayList<T>();		
		for (int i = 0; changeSet != null && i < changeSet.length; i++) {		
			if (changeSet[i].newStatus(content) == IModifiedCheckable.ModifiedType.UPDATED) {
				list.add(changeSet[i]);
			}
		}
		return list;
	}

}
